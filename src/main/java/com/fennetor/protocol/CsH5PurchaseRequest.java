/*
 * Payment request carrying wxPayParams as one raw String and the order as a CsPayOrderDetail.
 */
package com.fennetor.protocol;

public class CsH5PurchaseRequest
{
	private String wxPayParams;
	private CsPayOrderDetail payOrderDetail;

	public void setWxPayParams(String wxPayParams) {
		this.wxPayParams = wxPayParams;
	}

	public void setPayOrderDetail(CsPayOrderDetail payOrderDetail) {
		this.payOrderDetail = payOrderDetail;
	}
}
