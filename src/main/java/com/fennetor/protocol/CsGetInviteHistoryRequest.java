/*
 * Asks for one page of the invite history of courier deliverId, from startIndex with pageSize
 * entries.
 */
package com.fennetor.protocol;

public class CsGetInviteHistoryRequest
{
	private Integer deliverId;
	private Integer startIndex;
	private Integer pageSize;

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
