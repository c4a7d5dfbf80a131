/*
 * Reply with a page of CsNotice records, the startIndex of that page and hasMore, read through
 * getters only.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetNoticeListResponse extends AbstractActionResponse
{
	private List<CsNotice> notices;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsNotice> getNotices() {
		return notices;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
