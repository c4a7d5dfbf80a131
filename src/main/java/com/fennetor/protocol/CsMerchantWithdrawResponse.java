/*
 * One page of CsMerchantWithdraw records with startIndex and hasMore; hasMore is a Boolean and may
 * be null.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantWithdrawResponse extends AbstractActionResponse
{
	private List<CsMerchantWithdraw> withdraws;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsMerchantWithdraw> getWithdraws() {
		return withdraws;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
