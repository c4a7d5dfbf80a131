/*
 * One page of CsMerchantOutcome records with startIndex and a Boolean hasMore, which may be null
 * if the reply left it out.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantOutcomeResponse extends AbstractActionResponse
{
	private List<CsMerchantOutcome> outcomes;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsMerchantOutcome> getOutcomes() {
		return outcomes;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
