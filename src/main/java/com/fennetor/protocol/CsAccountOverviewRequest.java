/*
 * Request body naming the courier whose account totals are wanted; it has a setter only.
 */
package com.fennetor.protocol;

public class CsAccountOverviewRequest
{
	private Integer deliverId;

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}
}
