/*
 * Pages through a merchant's deductions between startTime and endTime by startIndex and pageSize;
 * all fields are boxed, left null until set, and have setters only, so a built request cannot be
 * read back here.
 */
package com.fennetor.protocol;

public class CsMerchantOutcomeRequest
{
	private Long merchantId;
	private Integer startIndex;
	private Integer pageSize;
	private Long startTime;
	private Long endTime;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
}
