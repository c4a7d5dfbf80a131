/*
 * Asks for recharge items for user userId at shop merchantId, both Long.
 */
package com.fennetor.protocol;

public class CsGetRechargeItemRequest
{
	private Long userId;
	private Long merchantId;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
