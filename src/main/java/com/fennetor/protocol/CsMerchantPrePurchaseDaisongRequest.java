/*
 * Sends a merchant id with a list of orders; the list is stored by reference, not copied.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantPrePurchaseDaisongRequest
{
	private Long merchantId;
	private List<CsOrder> orders;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrders(List<CsOrder> orders) {
		this.orders = orders;
	}
}
