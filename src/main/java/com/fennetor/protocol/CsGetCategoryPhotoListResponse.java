/*
 * Reply with a list of CsCategoryPhoto and a hasMore flag; unlike some list replies, it echoes no
 * startIndex.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetCategoryPhotoListResponse extends AbstractActionResponse
{
	private List<CsCategoryPhoto> categoryPhotoList;
	private Boolean hasMore;

	public List<CsCategoryPhoto> getCategoryPhotoList() {
		return categoryPhotoList;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
