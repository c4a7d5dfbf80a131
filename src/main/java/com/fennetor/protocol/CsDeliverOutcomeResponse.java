/*
 * One page of deductions, with startIndex and hasMore for paging.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsDeliverOutcomeResponse extends AbstractActionResponse
{
	private List<CsDeliverOutcome> outcomes;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsDeliverOutcome> getOutcomes() {
		return outcomes;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
