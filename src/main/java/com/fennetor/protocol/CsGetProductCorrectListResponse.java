/*
 * Reply with a page of CsProductCorrect records, the startIndex of that page and hasMore; it has
 * no setters, so these fields are filled only by deserialization.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetProductCorrectListResponse extends AbstractActionResponse
{
	private List<CsProductCorrect> productCorrects;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsProductCorrect> getProductCorrects() {
		return productCorrects;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
