/*
 * Carries the values for a user call, all set through setters and never read back here. subAction
 * names the operation out of nine. The device, version, platform and firmware strings describe the
 * client, and the account objects cover the roles: user, deliverUser and merchant, plus an
 * address. The verification code, invited code and account phone are further optional strings. A
 * caller sets only what its sub-action needs, and everything else stays null.
 */
package com.fennetor.protocol;

public class CsUserRequest
{
	public enum CsSubAction {
		Register, EditUser, DeliverRegister, DeliverLogin, DeliverEdit, VerificationCodeLogin, MerchantRegister, MerchantLogin, MerchantEdit
	}

	/**
	 * One of the nine CsSubAction values, or null if it is never set.
	 */
	private CsSubAction subAction;
	private String device;
	private String version;
	private String platform;
	private String firmware;
	private CsUser user;
	private CsDeliverUser deliverUser;
	private CsMerchant merchant;
	private CsUserAddress userAddress;
	private String verificationCode;
	private String invitedCode;
	private String accountPhone;

	public void setSubAction(CsSubAction subAction) {
		this.subAction = subAction;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * MerchantApi passes AppConfig's platform string and UserProtocol passes the byte 1; both end
	 * up in the one string field.
	 */
	public void setPlatform(byte platform) {
		// String.valueOf gives the decimal text, so a byte of -1 becomes "-1". Both overloads
		// write the same field, so whichever is called last wins.
		this.platform = String.valueOf(platform);
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public void setUser(CsUser user) {
		this.user = user;
	}

	public void setDeliverUser(CsDeliverUser deliverUser) {
		this.deliverUser = deliverUser;
	}

	public void setMerchant(CsMerchant merchant) {
		this.merchant = merchant;
	}

	public void setUserAddress(CsUserAddress userAddress) {
		this.userAddress = userAddress;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public void setInvitedCode(String invitedCode) {
		this.invitedCode = invitedCode;
	}

	public void setAccountPhone(String accountPhone) {
		this.accountPhone = accountPhone;
	}
}
