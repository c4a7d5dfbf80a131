/*
 * Asks for one product's detail by productId, with the Long merchantId and userId set beside it.
 */
package com.fennetor.protocol;

public class CsGetProductDetailRequest
{
	private Long productId;
	private Long merchantId;
	private Long userId;

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
