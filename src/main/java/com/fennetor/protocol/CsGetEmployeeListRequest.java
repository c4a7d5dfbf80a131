/*
 * Asks for one page of employees of shop merchantId, starting at startIndex with pageSize entries;
 * it has setters only.
 */
package com.fennetor.protocol;

public class CsGetEmployeeListRequest
{
	private Long merchantId;
	private Integer startIndex;
	private Integer pageSize;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
