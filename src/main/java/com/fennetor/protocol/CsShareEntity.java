/*
 * Holds four nullable strings for a share: a title, a link, an image and a thumbnail. Each one
 * stays null until its setter is called.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * What the home screen shares to WeChat.
 */
public class CsShareEntity implements Serializable
{
	/**
	 * A fixed UID lets serialized copies still load after fields are added; a field the stream
	 * lacks comes back null.
	 */
	private static final long serialVersionUID = 1L;

	private String wxTitle = null;
	private String wxShareUrl = null;
	private String wxImageUrl = null;
	private String wxThumbImageUrl = null;

	public String getWxTitle()
	{
		return wxTitle;
	}

	public void setWxTitle(String wxTitle)
	{
		this.wxTitle = wxTitle;
	}

	public String getWxShareUrl()
	{
		return wxShareUrl;
	}

	public void setWxShareUrl(String wxShareUrl)
	{
		this.wxShareUrl = wxShareUrl;
	}

	public String getWxImageUrl()
	{
		return wxImageUrl;
	}

	public void setWxImageUrl(String wxImageUrl)
	{
		this.wxImageUrl = wxImageUrl;
	}

	public String getWxThumbImageUrl()
	{
		return wxThumbImageUrl;
	}

	public void setWxThumbImageUrl(String wxThumbImageUrl)
	{
		this.wxThumbImageUrl = wxThumbImageUrl;
	}
}
