/*
 * Reply holding an on flag and a threshold, both boxed and possibly null.
 */
package com.fennetor.protocol;

public class CsMerchantBalanceNotifyQueryResponse extends AbstractActionResponse
{
	private Boolean on;
	private Integer threshold;

	public Boolean getOn() {
		return on;
	}

	public Integer getThreshold() {
		return threshold;
	}
}
