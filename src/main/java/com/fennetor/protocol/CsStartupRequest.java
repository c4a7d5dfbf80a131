/*
 * Carries the values for a startup call, which are filled in through setters and never read back
 * here. Type picks one of three roles.
 */
package com.fennetor.protocol;

public class CsStartupRequest
{
	public enum Type {
		Customer, Deliver, Merchant
	}

	private Long userId;
	/**
	 * An Integer, unlike the Long ids beside it.
	 */
	private Integer deliverUserId;
	private Long merchantId;
	private String versionCode;
	private Type type;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setDeliverUserId(Integer deliverUserId) {
		this.deliverUserId = deliverUserId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
