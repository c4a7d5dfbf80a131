/*
 * Asks for photos of category categoryId; a page is set by startIndex and pageSize, and requestAll
 * is a separate Boolean flag. All four stay null until set.
 */
package com.fennetor.protocol;

public class CsGetCategoryPhotoListRequest
{
	private Integer categoryId;
	private Boolean requestAll;
	private Integer startIndex;
	private Integer pageSize;

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setRequestAll(Boolean requestAll) {
		this.requestAll = requestAll;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
