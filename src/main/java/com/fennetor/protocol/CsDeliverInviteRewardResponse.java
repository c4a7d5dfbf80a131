/*
 * One page of invite rewards. startIndex and hasMore describe this page's position and whether
 * more rows remain.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsDeliverInviteRewardResponse extends AbstractActionResponse
{
	private List<CsDeliverInviteReward> rewards;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsDeliverInviteReward> getRewards() {
		return rewards;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
