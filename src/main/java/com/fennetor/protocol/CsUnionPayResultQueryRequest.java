/*
 * Carries the type, package and trade number for a payment result query, all set through setters
 * and never read back here.
 */
package com.fennetor.protocol;

public class CsUnionPayResultQueryRequest
{
	/**
	 * Has a single constant, so MerchantRecharge is the only value a caller can set.
	 */
	public enum Type {
		MerchantRecharge
	}

	private Type type;
	private String unionPayPackage;
	private String unionPayTradeNumber;

	public void setType(Type type) {
		this.type = type;
	}

	public void setUnionPayPackage(String unionPayPackage) {
		this.unionPayPackage = unionPayPackage;
	}

	public void setUnionPayTradeNumber(String unionPayTradeNumber) {
		this.unionPayTradeNumber = unionPayTradeNumber;
	}
}
