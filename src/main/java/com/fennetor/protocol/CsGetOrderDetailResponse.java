/*
 * Reply with one CsOrder and merchantTipFees, a list of Double amounts.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetOrderDetailResponse extends AbstractActionResponse
{
	private CsOrder order;
	private List<Double> merchantTipFees;

	public CsOrder getOrder() {
		return order;
	}

	public List<Double> getMerchantTipFees() {
		return merchantTipFees;
	}
}
