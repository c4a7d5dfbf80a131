/*
 * Gives the paidan ids in a send-location reply through a getter.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsSendLocationResponse extends AbstractActionResponse
{
	private List<Long> paidanIds;

	public List<Long> getPaidanIds() {
		return paidanIds;
	}
}
