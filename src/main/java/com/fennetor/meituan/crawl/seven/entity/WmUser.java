/*
 * Built by Gson from the login reply. SevenGetOrder reads only its access token and adds it to
 * every shop and order request; when there is no user an empty token is sent. The other fields are
 * held and printed. Gson fills the fields by reflection after the empty constructor, so missing
 * int keys read 0 and missing strings null.
 */
package com.fennetor.meituan.crawl.seven.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Login result. The annotated fields map the server's lowercase or snake_case keys, and the rest,
 * such as contactSensitive and login, use their Java names.
 */
public class WmUser {
	/**
	 * The one field the shop and order requests send, under the parameter name accessToken.
	 */
	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("bizacctid")
	private int bizAcctId;
	private String contact;
	/**
	 * Unannotated ints like this one read 0 when the reply omits them, the same as an explicit 0.
	 */
	private int contactSensitive;
	/**
	 * Kept exactly as the server sent it, with no unit conversion here.
	 */
	@SerializedName("expire_in")
	private int expireIn;
	@SerializedName("isweakpassword")
	private int isWeakPassword;
	private String login;
	private int loginSensitive;
	private String name;
	private int nameSensitive;
	@SerializedName("part_key")
	private String partKey;
	@SerializedName("part_type")
	private int partType;
	/**
	 * Unannotated, so it is read from the key password.
	 */
	private String password;
	@SerializedName("refresh_in")
	private int refreshIn;
	@SerializedName("refresh_token")
	private String refreshToken;

	/**
	 * Gson can use this no-argument constructor, so each field keeps its Java default until a key
	 * sets it.
	 */
	public WmUser() {
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getBizAcctId() {
		return this.bizAcctId;
	}

	public void setBizAcctId(int bizAcctId) {
		this.bizAcctId = bizAcctId;
	}

	public String getContact() {
		return this.contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public int getContactSensitive() {
		return this.contactSensitive;
	}

	public void setContactSensitive(int contactSensitive) {
		this.contactSensitive = contactSensitive;
	}

	public int getExpireIn() {
		return this.expireIn;
	}

	public void setExpireIn(int expireIn) {
		this.expireIn = expireIn;
	}

	public int getIsWeakPassword() {
		return this.isWeakPassword;
	}

	public void setIsWeakPassword(int isWeakPassword) {
		this.isWeakPassword = isWeakPassword;
	}

	public String getLogin() {
		return this.login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public int getLoginSensitive() {
		return this.loginSensitive;
	}

	public void setLoginSensitive(int loginSensitive) {
		this.loginSensitive = loginSensitive;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNameSensitive() {
		return this.nameSensitive;
	}

	public void setNameSensitive(int nameSensitive) {
		this.nameSensitive = nameSensitive;
	}

	public String getPartKey() {
		return this.partKey;
	}

	public void setPartKey(String partKey) {
		this.partKey = partKey;
	}

	public int getPartType() {
		return this.partType;
	}

	public void setPartType(int partType) {
		this.partType = partType;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRefreshIn() {
		return this.refreshIn;
	}

	public void setRefreshIn(int refreshIn) {
		this.refreshIn = refreshIn;
	}

	public String getRefreshToken() {
		return this.refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * Prints every field as held, including both tokens and the password.
	 */
	@Override
	public String toString() {
		// A null string prints as 'null' inside quotes, so it cannot be told apart from the text
		// null.
		return "WmUser{" +
				"accessToken='" + accessToken + '\'' +
				", bizAcctId=" + bizAcctId +
				", contact='" + contact + '\'' +
				", contactSensitive=" + contactSensitive +
				", expireIn=" + expireIn +
				", isWeakPassword=" + isWeakPassword +
				", login='" + login + '\'' +
				", loginSensitive=" + loginSensitive +
				", name='" + name + '\'' +
				", nameSensitive=" + nameSensitive +
				", partKey='" + partKey + '\'' +
				", partType=" + partType +
				", password='" + password + '\'' +
				", refreshIn=" + refreshIn +
				", refreshToken='" + refreshToken + '\'' +
				'}';
	}
}
