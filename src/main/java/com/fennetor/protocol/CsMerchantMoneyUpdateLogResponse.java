/*
 * One page of CsMerchantMoneyUpdateLog entries with startIndex and hasMore; hasMore is a Boolean,
 * so Boolean.TRUE.equals(getHasMore()) treats a missing value as no more pages.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantMoneyUpdateLogResponse extends AbstractActionResponse
{
	private List<CsMerchantMoneyUpdateLog> merchantMoneyUpdateLogs;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsMerchantMoneyUpdateLog> getMerchantMoneyUpdateLogs() {
		return merchantMoneyUpdateLogs;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
