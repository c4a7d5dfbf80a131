/*
 * One request type serves five operations, chosen by operation and sent by constant name. The
 * other fields are optional boxed values: thirdPartyOrderId is a String while orderId is a Long,
 * and autoOrderSwitch is a Boolean that stays null until set.
 */
package com.fennetor.protocol;

public class CsKfwRequest
{
	public enum Operation {
		GetInfo, GetOrders, AutoOrderSwitch, OrderIgnore, CreateOrder
	}

	private Operation operation;
	private String thirdPartyOrderId;
	private Boolean autoOrderSwitch;
	private Long orderId;
	private Long merchantId;

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public void setThirdPartyOrderId(String thirdPartyOrderId) {
		this.thirdPartyOrderId = thirdPartyOrderId;
	}

	public void setAutoOrderSwitch(Boolean autoOrderSwitch) {
		this.autoOrderSwitch = autoOrderSwitch;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
