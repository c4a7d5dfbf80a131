/*
 * Holds the threashold Integer, which has a setter and no getter.
 */
package com.fennetor.protocol;

public class CsMerchantBalanceThresholdSetRequest
{
	private Integer threashold;

	public void setThreashold(Integer threashold) {
		this.threashold = threashold;
	}
}
