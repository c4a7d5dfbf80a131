/*
 * Asks for the detail of order orderId; Type has only Merchant, and merchantId is an Integer here
 * although CsMerchant.id is a Long.
 */
package com.fennetor.protocol;

public class CsGetOrderDetailRequest
{
	public enum Type {
		Merchant
	}

	private Type type;
	private Integer merchantId;
	private Long orderId;

	public void setType(Type type) {
		this.type = type;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
}
