/*
 * Names by id the merchant to fetch.
 */
package com.fennetor.protocol;

public class CsMerchantGetRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
