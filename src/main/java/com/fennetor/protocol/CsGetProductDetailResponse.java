/*
 * Reply with one CsProduct and the Boolean isFavorite, which is null if the reply omits it.
 */
package com.fennetor.protocol;

public class CsGetProductDetailResponse extends AbstractActionResponse
{
	private CsProduct product;
	private Boolean isFavorite;

	public CsProduct getProduct() {
		return product;
	}

	public Boolean getIsFavorite() {
		return isFavorite;
	}
}
