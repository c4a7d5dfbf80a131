/*
 * Two-field bean. id and tag start null and are set independently, so a category may carry a tag
 * with no id.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A shop category; tag is its name as shown and as sent back in CsMerchant.category. The id
 * selects the category's stock pictures (GetCategoryPhotoList).
 */
public class CsCategory implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer id = null;
	private String tag = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
