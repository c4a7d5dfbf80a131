/*
 * One request type for both reading and updating a profile: CsSubAction picks which, alongside a
 * merchant id, a Byte loginType and a CsMerchantProfile.
 */
package com.fennetor.protocol;

public class CsMerchantProfileManageRequest
{
	/**
	 * Nothing here ties a sub action to the fields it needs.
	 */
	public enum CsSubAction {
		Get, Update
	}

	private CsSubAction subAction;
	private Long merchantId;
	private Byte loginType;
	private CsMerchantProfile merchantProfile;

	public void setSubAction(CsSubAction subAction) {
		this.subAction = subAction;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setLoginType(Byte loginType) {
		this.loginType = loginType;
	}

	public void setMerchantProfile(CsMerchantProfile merchantProfile) {
		this.merchantProfile = merchantProfile;
	}
}
