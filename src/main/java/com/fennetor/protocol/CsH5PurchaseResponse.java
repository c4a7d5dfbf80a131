/*
 * Reply with the wx-prefixed values of a payment, all Strings including wxTimestamp, so a caller
 * passes them on as text without any number conversion.
 */
package com.fennetor.protocol;

public class CsH5PurchaseResponse extends AbstractActionResponse
{
	private String wxNoncestr;
	private String wxPartnerid;
	private String wxPrepayid;
	private String wxTimestamp;
	private String wxSign;
	private String wxOutTradeNumber;

	public String getWxNoncestr() {
		return wxNoncestr;
	}

	public String getWxPartnerid() {
		return wxPartnerid;
	}

	public String getWxPrepayid() {
		return wxPrepayid;
	}

	public String getWxTimestamp() {
		return wxTimestamp;
	}

	public String getWxSign() {
		return wxSign;
	}

	public String getWxOutTradeNumber() {
		return wxOutTradeNumber;
	}
}
