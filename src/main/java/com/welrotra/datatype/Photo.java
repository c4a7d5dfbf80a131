/*
 * Holds the large and small URL of one image as plain strings that start null.
 */
package com.welrotra.datatype;

import java.io.Serializable;

/**
 * The two URLs of an uploaded image, as ImageUploader returns them.
 */
public class Photo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The class keeps no link between the two URLs, so either may be set without the other.
	 */
	private String largeUrl = null;
	private String smallUrl = null;

	public String getLargeUrl()
	{
		return largeUrl;
	}

	public void setLargeUrl(String largeUrl)
	{
		this.largeUrl = largeUrl;
	}

	public String getSmallUrl()
	{
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl)
	{
		this.smallUrl = smallUrl;
	}
}
