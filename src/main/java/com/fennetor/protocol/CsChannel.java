/*
 * Bean of three strings, each null until set.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An entry of the home screen menu: its label, icon and the page it opens.
 */
public class CsChannel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String displayTag = null;
	private String imageUrl = null;
	/**
	 * linkUrl is kept as the raw string received. Nothing here checks that it is a valid address,
	 * and a null link leaves nothing to open.
	 */
	private String linkUrl = null;

	public String getDisplayTag()
	{
		return displayTag;
	}

	public void setDisplayTag(String displayTag)
	{
		this.displayTag = displayTag;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
}
