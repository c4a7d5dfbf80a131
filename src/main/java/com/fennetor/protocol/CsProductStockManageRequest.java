/*
 * Maps each product id to a stock count for one merchant; because it is a Map, a repeated id keeps
 * only its last count.
 */
package com.fennetor.protocol;

import java.util.Map;

public class CsProductStockManageRequest
{
	private Long merchantId;
	private Map<Long, Integer> stocks;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setStocks(Map<Long, Integer> stocks) {
		this.stocks = stocks;
	}
}
