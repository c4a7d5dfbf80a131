/*
 * Asks for one page of notices of the Byte kind type, from startIndex with pageSize entries.
 */
package com.fennetor.protocol;

public class CsGetNoticeListRequest
{
	private Byte type;
	private Integer startIndex;
	private Integer pageSize;

	public void setType(Byte type) {
		this.type = type;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
