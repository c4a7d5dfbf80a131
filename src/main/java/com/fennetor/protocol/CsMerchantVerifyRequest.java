/*
 * Names by id the merchant a verify request is about.
 */
package com.fennetor.protocol;

public class CsMerchantVerifyRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
