/*
 * Generic Gson-mapped reply of a login call that carries a data payload, an Error block, or both.
 * The Error block holds a captcha token, code, masked mobile, message, request code and type.
 * Callers test isSuccess and then read getData, or read getErrorCode and getErrorMsg, both of
 * which fall back to a value when no error is present.
 */
package com.fennetor.meituan.crawl.seven.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if the object held in data is itself
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class GlobalLoginResponse<T> implements Serializable{
	private T data;
	private Error error;

	public GlobalLoginResponse(T data, Error error) {
		this.data = data;
		this.error = error;
	}

	public GlobalLoginResponse() {
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Error getError() {
		return this.error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	/**
	 * Needs both conditions: a reply with no error but null data, or one with an error whose code
	 * is 0, still counts as failure.
	 */
	public boolean isSuccess() {
		return this.error == null && this.data != null;
	}

	/**
	 * Returns 0 both when error is null and when the error's own code is 0, so a 0 result alone
	 * does not prove that no error was present.
	 */
	public int getErrorCode() {
		return this.error != null?this.error.getCode():0;
	}

	/**
	 * Falls back when the error, its message, or an empty message leaves nothing to show. Example:
	 * a message of "" with getErrorMsg("retry") returns "retry"; a message of "bad code" returns
	 * "bad code".
	 */
	public String getErrorMsg(String defaultMsg) {
		return this.error != null && this.error.getMessage() != null && this.error.getMessage().length() != 0?this.error.getMessage():defaultMsg;
	}

	public static class Error implements Serializable {
		@SerializedName("captcha_v_token")
		private String captchaToken;
		private int code;
		@SerializedName("maskmobile")
		private String maskMobile;
		private String message;
		@SerializedName("request_code")
		private String requestCode;
		private String type;

		public Error(String captchaToken, int code, String maskMobile, String message, String requestCode, String type) {
			this.captchaToken = captchaToken;
			this.code = code;
			this.maskMobile = maskMobile;
			this.message = message;
			this.requestCode = requestCode;
			this.type = type;
		}

		public Error(String captchaToken, int code, String maskMobile, String message, String type) {
			this.captchaToken = captchaToken;
			this.code = code;
			this.maskMobile = maskMobile;
			this.message = message;
			this.type = type;
			// requestCode is the one field this constructor does not take, so it is set to null
			// here.
			this.requestCode = null;
		}

		public Error() {
		}

		public String getCaptchaToken() {
			return this.captchaToken;
		}

		public void setCaptchaToken(String captchaToken) {
			this.captchaToken = captchaToken;
		}

		public int getCode() {
			return this.code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMaskMobile() {
			return this.maskMobile;
		}

		public void setMaskMobile(String maskMobile) {
			this.maskMobile = maskMobile;
		}

		public String getMessage() {
			return this.message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getRequestCode() {
			return this.requestCode;
		}

		public void setRequestCode(String requestCode) {
			this.requestCode = requestCode;
		}

		public String getType() {
			return this.type;
		}

		public void setType(String type) {
			this.type = type;
		}

	}
}
