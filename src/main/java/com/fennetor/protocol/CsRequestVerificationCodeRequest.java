/*
 * Asks for a code to be sent to a phone number, choosing the app, the way it is sent and its
 * purpose from three enums. It has setters only, so its fields are read by reflection.
 */
package com.fennetor.protocol;

public class CsRequestVerificationCodeRequest
{
	public enum App {
		Customer, Deliver, Merchant
	}

	public enum VerifyWay {
		SMS, Voice
	}

	public enum VerifyType {
		Withdraw
	}

	private String phoneNumber;
	private App app;
	private VerifyWay verifyWay;
	private VerifyType type;

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public void setVerifyWay(VerifyWay verifyWay) {
		this.verifyWay = verifyWay;
	}

	public void setType(VerifyType type) {
		this.type = type;
	}
}
