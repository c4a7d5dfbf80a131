/*
 * Request pairing an invite code with the courier given by deliverId; it has setters only.
 */
package com.fennetor.protocol;

public class CsAddInviteCodeRequest
{
	private Integer deliverId;
	private String inviteCode;

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
