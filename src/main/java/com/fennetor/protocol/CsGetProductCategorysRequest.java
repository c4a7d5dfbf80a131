/*
 * Asks for the product categories of shop merchantId, its only field.
 */
package com.fennetor.protocol;

public class CsGetProductCategorysRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
