/*
 * Asks for the categories of shop merchantId, its only field.
 */
package com.fennetor.protocol;

public class CsGetCategoryRequest
{
	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
