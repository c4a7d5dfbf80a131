/*
 * Returns one product, which is set by reflection since it has no setter.
 */
package com.fennetor.protocol;

public class CsProductManageResponse extends AbstractActionResponse
{
	private CsProduct product;

	public CsProduct getProduct() {
		return product;
	}
}
