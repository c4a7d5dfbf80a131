/*
 * Holds a notice's title, link and creation time behind plain getters and setters.
 */
package com.welrotra.datatype;

import java.io.Serializable;
import java.util.Date;

/**
 * A notice shown on the home screen and in the notification centre. Built from CsNotice by
 * CommerceDataConverter.
 */
public class Notice implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String title = null;
	private String linkUrl = null;
	/**
	 * The getter returns this same Date and the setter keeps the caller's, so changing that Date
	 * anywhere changes the notice.
	 */
	private Date createTime = null;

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

	public Date getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Date createTime)
	{
		this.createTime = createTime;
	}
}
