/*
 * Reply with one page of CsDeliverWithdraw records plus startIndex and hasMore; it has no setters,
 * so its private fields are filled only by deserialization.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsDeliverWithdrawResponse extends AbstractActionResponse
{
	private List<CsDeliverWithdraw> withdraws;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsDeliverWithdraw> getWithdraws() {
		return withdraws;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
