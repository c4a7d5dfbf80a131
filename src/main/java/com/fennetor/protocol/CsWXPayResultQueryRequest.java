/*
 * Carries a trade number and a type for a payment result query. The type enum has a single
 * constant.
 */
package com.fennetor.protocol;

public class CsWXPayResultQueryRequest
{
	public enum Type {
		MerchantRecharge
	}

	private String outTradeNo;
	private Type type;

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
