/*
 * Asks for a location by order orderId and courier deliverId, the latter an Integer.
 */
package com.fennetor.protocol;

public class CsGetLocationRequest
{
	private Long orderId;
	private Integer deliverId;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}
}
