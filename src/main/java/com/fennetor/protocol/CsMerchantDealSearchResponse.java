/*
 * One page of matching orders, plus startIndex and a Boolean hasMore that may be null when unset.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantDealSearchResponse extends AbstractActionResponse
{
	private List<CsOrder> orders;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsOrder> getOrders() {
		return orders;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
