/*
 * Reply listing invited couriers as CsDeliverUser records, with the page's startIndex and a
 * hasMore flag, all read-only.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetInviteHistoryResponse extends AbstractActionResponse
{
	private List<CsDeliverUser> delivers;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsDeliverUser> getDelivers() {
		return delivers;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
