/*
 * Carries a merchant id and a code, set through setters and never read back here.
 */
package com.fennetor.protocol;

public class CsVertificationMerchantWithdrawRequest
{
	private Long merchantId;
	private String code;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
