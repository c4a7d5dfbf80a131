/*
 * Wraps the reply to an SMS send request: a status whose code decides success, and a VerifyTo with
 * verification details.
 */
package com.fennetor.meituan.crawl.entity;

public class SendPhoneMessageResponseEntity {
	private StatusEntity status;
	private VerifyTo verifyTO;
	
	public StatusEntity getStatus() {
		return status;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

	public VerifyTo getVerifyTO() {
		return verifyTO;
	}

	public void setVerifyTO(VerifyTo verifyTO) {
		this.verifyTO = verifyTO;
	}

	/**
	 * Throws NullPointerException when status is null, as when the JSON has no status key.
	 */
	public boolean isOK() {
		return status.getCode() == 0;
	}

	@Override
	public String toString() {
		return "SendPhoneMessageResponseEntity{" +
				"status=" + status +
				'}';
	}
}
