/*
 * Carries a deliver id with the old and new passwords, set through setters and never read back
 * here.
 */
package com.fennetor.protocol;

public class CsUpdateDeliverPasswordRequest
{
	/**
	 * An Integer id, matching deliverUserId in CsStartupRequest.
	 */
	private Integer deliverId;
	private String oldPassword;
	private String newPassword;

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
