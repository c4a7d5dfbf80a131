/*
 * Reply with a page of CsUserAddress records and hasMore, but no startIndex.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetUserAddressResponse extends AbstractActionResponse
{
	private List<CsUserAddress> addresses;
	private Boolean hasMore;

	public List<CsUserAddress> getAddresses() {
		return addresses;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
