/*
 * Serializable notice with a title, a link url and lcreateTime, each a boxed field with a plain
 * getter and setter.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A notice from the server. lcreateTime is in epoch milliseconds.
 */
public class CsNotice implements Serializable
{
	/**
	 * A fixed ID keeps Java serialization compatible across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String title = null;
	private String linkUrl = null;
	private Long lcreateTime = null;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	public Long getLcreateTime()
	{
		return lcreateTime;
	}

	public void setLcreateTime(Long lcreateTime)
	{
		this.lcreateTime = lcreateTime;
	}
}
