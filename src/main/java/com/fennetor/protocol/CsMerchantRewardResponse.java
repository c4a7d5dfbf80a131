/*
 * One page of CsMerchantReward records, with startIndex and a Boolean hasMore that may be null.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantRewardResponse extends AbstractActionResponse
{
	private List<CsMerchantReward> rewards;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsMerchantReward> getRewards() {
		return rewards;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
