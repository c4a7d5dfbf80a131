/*
 * Reply carrying the matched addresses; the list is null when the reply omits it.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsAddressSearchResponse extends AbstractActionResponse
{
	private List<CsAddress> addresses;

	public List<CsAddress> getAddresses() {
		return addresses;
	}
}
