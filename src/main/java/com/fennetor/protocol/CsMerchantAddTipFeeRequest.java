/*
 * Holds an order id, a tip fee and a merchant id for a tip request; the class has setters only and
 * no getters.
 */
package com.fennetor.protocol;

public class CsMerchantAddTipFeeRequest
{
	private Long orderId;
	private Double tipFee;
	private Long merchantId;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setTipFee(Double tipFee) {
		this.tipFee = tipFee;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
