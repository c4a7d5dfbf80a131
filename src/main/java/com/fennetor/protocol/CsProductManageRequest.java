/*
 * Asks the server to add, edit or delete a merchant's product, with the choice made by subAction.
 * It has setters only, so its fields are read by reflection.
 */
package com.fennetor.protocol;

public class CsProductManageRequest
{
	public enum CsSubAction {
		Add, Edit, Delete
	}

	private CsSubAction subAction;
	private Long merchantId;
	private CsProduct product;

	public void setSubAction(CsSubAction subAction) {
		this.subAction = subAction;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setProduct(CsProduct product) {
		this.product = product;
	}
}
