/*
 * Bean for one banner, with every field null until set.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A banner of the Banner action and of the recharge page.
 */
public class CsBanner implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String imageUrl = null;
	/**
	 * imageUrl2 is a second picture kept beside imageUrl. Nothing here decides which one a view
	 * shows.
	 */
	private String imageUrl2 = null;
	private String linkUrl = null;
	private String description = null;
	/**
	 * bgColor is kept as the text received. Parsing it into a color is left to the reader, and a
	 * malformed value is not caught here.
	 */
	private String bgColor = null;

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getImageUrl2()
	{
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2)
	{
		this.imageUrl2 = imageUrl2;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getBgColor()
	{
		return bgColor;
	}

	public void setBgColor(String bgColor)
	{
		this.bgColor = bgColor;
	}
}
