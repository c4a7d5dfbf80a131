/*
 * Reply for recharging: a list of CsRechargeItem, one CsRechargeActivity, a list of CsBanner, and
 * two strings, payWays and rechargeProtocolUrl. payWays is a single String rather than a list.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetRechargeItemResponse extends AbstractActionResponse
{
	private List<CsRechargeItem> rechargeItems;
	private String payWays;
	private CsRechargeActivity rechargeActivity;
	private List<CsBanner> banners;
	private String rechargeProtocolUrl;

	public List<CsRechargeItem> getRechargeItems() {
		return rechargeItems;
	}

	public String getPayWays() {
		return payWays;
	}

	public CsRechargeActivity getRechargeActivity() {
		return rechargeActivity;
	}

	public List<CsBanner> getBanners() {
		return banners;
	}

	public String getRechargeProtocolUrl() {
		return rechargeProtocolUrl;
	}
}
