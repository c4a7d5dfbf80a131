/*
 * Carries a merchant and a list of categories. The setter stores the list by reference, so
 * changing that list later changes this request.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsProductCategorySortRequest
{
	private Long merchantId;
	private List<CsProductCategory> csProductCategorys;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setCsProductCategorys(List<CsProductCategory> csProductCategorys) {
		this.csProductCategorys = csProductCategorys;
	}
}
