/*
 * Sends an order to buy together with a pay parameter string that is passed on unchanged.
 */
package com.fennetor.protocol;

public class CsPurchaseRequest
{
	private CsOrder order;
	private String wxPayParams;

	public void setOrder(CsOrder order) {
		this.order = order;
	}

	public void setWxPayParams(String wxPayParams) {
		this.wxPayParams = wxPayParams;
	}
}
