/*
 * One page of fee records. startIndex and hasMore tell the caller where this page sits and whether
 * more remain; hasMore is null if absent.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsDeliverFeeIncomeResponse extends AbstractActionResponse
{
	private List<CsDeliverFeeIncome> incomes;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsDeliverFeeIncome> getIncomes() {
		return incomes;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
