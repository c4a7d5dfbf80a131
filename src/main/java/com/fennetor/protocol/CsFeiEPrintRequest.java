/*
 * Asks to print order orderId for shop merchantId, with times set by the caller as an Integer.
 */
package com.fennetor.protocol;

public class CsFeiEPrintRequest
{
	private Long merchantId;
	private Long orderId;
	private Integer times;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}
}
