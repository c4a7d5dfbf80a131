/*
 * Holds a single Boolean on flag, set through its only setter.
 */
package com.fennetor.protocol;

public class CsMerchantBalanceNotifySwitchRequest
{
	private Boolean on;

	public void setOn(Boolean on) {
		this.on = on;
	}
}
