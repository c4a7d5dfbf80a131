/*
 * Request that sets the status of the entry with the given id.
 */
package com.fennetor.protocol;

public class CsChangeMerchantMineDeliverRequest
{
	private Integer id;
	private Integer status;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
