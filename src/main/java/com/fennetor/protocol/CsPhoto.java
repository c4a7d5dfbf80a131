/*
 * Plain bean holding two picture URLs as strings, each with a getter and a setter. Both default to
 * null, and nothing checks that either is set.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An uploaded picture in two sizes.
 */
public class CsPhoto implements Serializable
{
	private static final long serialVersionUID = 1L;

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
