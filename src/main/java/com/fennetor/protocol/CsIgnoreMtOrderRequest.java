/*
 * Asks to ignore one order, given as the Long orderIdView.
 */
package com.fennetor.protocol;

public class CsIgnoreMtOrderRequest
{
	private Long orderIdView;

	public void setOrderIdView(Long orderIdView) {
		this.orderIdView = orderIdView;
	}
}
