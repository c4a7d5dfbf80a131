/*
 * Pages through a merchant's products filtered by a Byte status code, with startIndex and
 * pageSize; each field stays null until its setter runs.
 */
package com.fennetor.protocol;

public class CsMerchantProductGetRequest
{
	private Long merchantId;
	private Byte status;
	private Integer startIndex;
	private Integer pageSize;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
