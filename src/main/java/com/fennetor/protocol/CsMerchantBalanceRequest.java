/*
 * Names by merchant id the merchant whose balance is asked for.
 */
package com.fennetor.protocol;

public class CsMerchantBalanceRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
