/*
 * Reply with the Boolean isAutoOrder and a list of CsThirdPartyOrder under mtOrders; either is
 * null when omitted.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsKfwResponse extends AbstractActionResponse
{
	private Boolean isAutoOrder;
	private List<CsThirdPartyOrder> mtOrders;

	public Boolean getIsAutoOrder() {
		return isAutoOrder;
	}

	public List<CsThirdPartyOrder> getMtOrders() {
		return mtOrders;
	}
}
