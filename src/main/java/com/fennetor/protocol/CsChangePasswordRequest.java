/*
 * Password change request, where type chooses how the change is proved.
 */
package com.fennetor.protocol;

public class CsChangePasswordRequest
{
	/**
	 * Gson writes an enum by its constant name, so renaming Password or Code changes the value
	 * sent.
	 */
	public enum Type {
		Password, Code
	}

	private Type type;
	private String loginName;
	private String code;
	private String oldPassword;
	private String newPassword;

	public void setType(Type type) {
		this.type = type;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
