/*
 * Reply with a list of CsProductCategory under csProductCategorys; it is null if the reply omits
 * it.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetProductCategorysResponse extends AbstractActionResponse
{
	private List<CsProductCategory> csProductCategorys;

	public List<CsProductCategory> getCsProductCategorys() {
		return csProductCategorys;
	}
}
