/*
 * Order search query with paging. It has setters only, so its private fields reach the wire by
 * reflection when the object is written to JSON.
 */
package com.fennetor.protocol;

public class CsOrderSearchRequest
{
	private Long userId;
	private String searchKey;
	private Integer startIndex;
	private Integer pageSize;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
