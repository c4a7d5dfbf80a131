/*
 * Names by id the merchant whose tags are asked for.
 */
package com.fennetor.protocol;

public class CsMerchantTagsRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
