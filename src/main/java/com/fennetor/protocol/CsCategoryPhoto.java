/*
 * Wraps a single URL string. A null photoUrl means the reply gave the picture no address.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A stock product picture offered by GetCategoryPhotoList.
 */
public class CsCategoryPhoto implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String photoUrl = null;

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}
}
