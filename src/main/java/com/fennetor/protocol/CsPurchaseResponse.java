/*
 * Reply to a purchase: the order plus strings for several pay channels. There are no setters, so
 * everything is set by reflection, and any field the reply leaves out stays null, so read only the
 * ones the chosen pay way needs.
 */
package com.fennetor.protocol;

public class CsPurchaseResponse extends AbstractActionResponse
{
	private CsOrder order;
	private String wxAppKey;
	private String wxPackage;
	private String wxAppSecret;
	private String wxNoncestr;
	private String wxPartnerid;
	private String wxPrepayid;
	/**
	 * The timestamp is kept as a String, not a number, so parse it before any arithmetic.
	 */
	private String wxTimestamp;
	private String wxSign;
	private String wxOutTradeNumber;
	private String cmbPayUrl;
	private String unionPayPackage;
	private String unionPayTradeNumber;

	public CsOrder getOrder() {
		return order;
	}

	public String getWxAppKey() {
		return wxAppKey;
	}

	public String getWxPackage() {
		return wxPackage;
	}

	public String getWxAppSecret() {
		return wxAppSecret;
	}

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

	/**
	 * The getter is spelled with upper-case CMB while the field is cmbPayUrl;
	 * CsRechargeOrderResponse names its getter getCmbPayUrl.
	 */
	public String getCMBPayUrl() {
		return cmbPayUrl;
	}

	public String getUnionPayPackage() {
		return unionPayPackage;
	}

	public String getUnionPayTradeNumber() {
		return unionPayTradeNumber;
	}
}
