/*
 * Holds an Integer type code for the courier list request.
 */
package com.fennetor.protocol;

public class CsMerchantMineDeliverRequest
{
	private Integer type;

	public void setType(Integer type) {
		this.type = type;
	}
}
