/*
 * Sends a merchant, a tag and a list of product ids exactly as given; setters only, and nothing
 * checks the list.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsProductSortRequest
{
	private Long merchantId;
	private String tag;
	private List<Long> productIds;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setProductIds(List<Long> productIds) {
		this.productIds = productIds;
	}
}
