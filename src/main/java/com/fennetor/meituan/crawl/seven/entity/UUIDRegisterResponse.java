/*
 * Generic Gson-mapped reply of a UUID registration call, with a numeric code, message, typed data,
 * service status and IP. Its setters return this, so values can be chained in one expression.
 */
package com.fennetor.meituan.crawl.seven.entity;

public class UUIDRegisterResponse<T> {
	private int code;
	private String message;
	private T data;
	private int serviceStatus;
	private String ip;

	public int getCode() {
		return code;
	}

	/**
	 * Success means code == 0, and code is a primitive that starts at 0, so a fresh instance or a
	 * reply without a code key also reports success.
	 */
	public boolean isSuccess() {
		return this.code == 0;
	}

	public UUIDRegisterResponse<T> setCode(int code) {
		this.code = code;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public UUIDRegisterResponse<T> setMessage(String message) {
		this.message = message;
		return this;
	}

	public T getData() {
		return data;
	}

	public UUIDRegisterResponse<T> setData(T data) {
		this.data = data;
		return this;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}

	public UUIDRegisterResponse<T> setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
		return this;
	}

	public String getIp() {
		return ip;
	}

	public UUIDRegisterResponse<T> setIp(String ip) {
		this.ip = ip;
		return this;
	}

	@Override
	public String toString() {
		return "UUIDRegisterResponse{" +
				"code=" + code +
				", message='" + message + '\'' +
				", data=" + data +
				", serviceStatus=" + serviceStatus +
				", ip='" + ip + '\'' +
				'}';
	}
}
