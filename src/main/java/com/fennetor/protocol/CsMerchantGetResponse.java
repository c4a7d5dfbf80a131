/*
 * Reply with a CsMerchant, a list of notice strings and a list of service time strings.
 */
package com.fennetor.protocol;

import java.util.ArrayList;
import java.util.List;

public class CsMerchantGetResponse extends AbstractActionResponse
{
	private CsMerchant merchant;
	private List<String> notices;
	/**
	 * Declared as ArrayList, not List, so getServiceTimes hands callers the concrete type.
	 */
	private ArrayList<String> serviceTimes;

	public CsMerchant getMerchant() {
		return merchant;
	}

	public List<String> getNotices() {
		return notices;
	}

	public ArrayList<String> getServiceTimes() {
		return serviceTimes;
	}
}
