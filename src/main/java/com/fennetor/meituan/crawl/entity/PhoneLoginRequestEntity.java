/*
 * Holds the fields of a phone-number-and-SMS-code login request as a Gson-mapped bean. A caller
 * fills mobile, smsCode and token through the setters, while intercode, fetching, loginType and
 * search start with fixed defaults. Gson writes smsCode, fetching and token under the JSON keys
 * named in their @SerializedName annotations, and every other field under its Java name.
 */
package com.fennetor.meituan.crawl.entity;

import com.google.gson.annotations.SerializedName;

public class PhoneLoginRequestEntity {

	private String mobile;
	@SerializedName("sms_code")
	private String smsCode;
	/**
	 * Starts as "86" and is sent as-is unless a caller replaces it through setIntercode.
	 */
	private String intercode = "86";
	@SerializedName("isFetching")
	private Boolean fetching = false;
	private String success;
	private String error;
	private String loginType = "mobile";
	/**
	 * Fixed URL-encoded query string that starts with '?' and is sent verbatim unless replaced
	 * through setSearch.
	 */
	private String search = "?bg_source=3&continue=http%3A%2F%2Fe.waimai.meituan.com%2Fv2%2Fepassport%2Fentry&left_bottom_link=%2Faccount%2Funitivesignup%3Fbg_source%3D3%26service%3Dwaimai%26platform%3D2%26continue%3Dhttp%3A%2F%2Fe.waimai.meituan.com%2Fv2%2Fepassport%2FsignUp%26extChannel%3Dwaimaie%26ext_sign_up_channel%3Dwaimaie&platform=2&right_bottom_link=%2Faccount%2Funitiverecover%3Fbg_source%3D3%26service%3Dwaimai%26platform%3D2%26continue%3Dhttp%3A%2F%2Fe.waimai.meituan.com%2Fv2%2Fepassport%2FchangePwd&service=waimai";
	private String go;
	@SerializedName("rohrToken")
	private String token;

	/**
	 * Gson uses this no-argument constructor when reading JSON, so the field defaults above stay
	 * in place for any key the JSON lacks.
	 */
	public PhoneLoginRequestEntity() {
		super();
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getIntercode() {
		return intercode;
	}

	public void setIntercode(String intercode) {
		this.intercode = intercode;
	}

	public Boolean getFetching() {
		return fetching;
	}

	public void setFetching(Boolean fetching) {
		this.fetching = fetching;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getGo() {
		return go;
	}

	public void setGo(String go) {
		this.go = go;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "PhoneLoginRequestEntity{" +
				"mobile='" + mobile + '\'' +
				", smsCode='" + smsCode + '\'' +
				", intercode='" + intercode + '\'' +
				", fetching=" + fetching +
				", success='" + success + '\'' +
				", error='" + error + '\'' +
				", loginType='" + loginType + '\'' +
				", search='" + search + '\'' +
				", go='" + go + '\'' +
				", token='" + token + '\'' +
				'}';
	}
}
