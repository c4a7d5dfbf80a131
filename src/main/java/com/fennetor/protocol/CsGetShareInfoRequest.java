/*
 * Asks for what to share; type picks one of six targets. The ids are separate boxed fields that
 * stay null until set, and deliverId is an Integer while orderId, userId and merchantId are Long.
 */
package com.fennetor.protocol;

public class CsGetShareInfoRequest
{
	public enum Type {
		Order, DeliverApp, MerchantApp, AddEmployee, MerchantWxApp, CustomerWxApp
	}

	private Type type;
	private Long orderId;
	private Long userId;
	private Long merchantId;
	private Integer deliverId;

	public void setType(Type type) {
		this.type = type;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}
}
