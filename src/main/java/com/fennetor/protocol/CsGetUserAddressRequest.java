/*
 * Asks for one page of the addresses of user userId, from startIndex with pageSize entries,
 * narrowed by the Byte codes type and subType; each stays null until its setter is called.
 */
package com.fennetor.protocol;

public class CsGetUserAddressRequest
{
	private Long userId;
	private Integer startIndex;
	private Integer pageSize;
	private Byte type;
	private Byte subType;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public void setSubType(Byte subType) {
		this.subType = subType;
	}
}
