/*
 * Query for a merchant's orders between startTime and endTime, filtered by Type and a list of
 * order status codes, one page at a time.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantDealSearchRequest
{
	/**
	 * The two kinds of deal search a request can name.
	 */
	public enum Type {
		Normal, Daisong
	}

	private Long merchantId;
	private Long startTime;
	private Long endTime;
	private Type type;
	private List<Byte> orderStatuses;
	private Integer startIndex;
	private Integer pageSize;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Stored by reference, not copied, so later changes to the list show in this request.
	 */
	public void setOrderStatuses(List<Byte> orderStatuses) {
		this.orderStatuses = orderStatuses;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
