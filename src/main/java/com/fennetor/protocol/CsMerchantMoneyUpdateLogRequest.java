/*
 * Pages through a merchant's balance log, choosing one of three kinds by Type and passing
 * startIndex and pageSize.
 */
package com.fennetor.protocol;

public class CsMerchantMoneyUpdateLogRequest
{
	/**
	 * A request names one of these kinds at a time.
	 */
	public enum Type {
		TOTAL_RECHARGE, TOTAL_PAY, TOTAL_REWARD
	}

	private Long merchantId;
	private Type type;
	private Integer startIndex;
	private Integer pageSize;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
