/*
 * One page of reward payments. startIndex and hasMore describe this page's position and whether
 * more rows remain.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsDeliverRewardIncomeResponse extends AbstractActionResponse
{
	private List<CsDeliverRewardIncome> incomes;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsDeliverRewardIncome> getIncomes() {
		return incomes;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
