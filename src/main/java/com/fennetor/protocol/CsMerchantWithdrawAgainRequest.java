/*
 * Names a merchant and one CsMerchantWithdraw by its Integer id.
 */
package com.fennetor.protocol;

public class CsMerchantWithdrawAgainRequest
{
	private Long merchantId;
	private Integer merchantWithdrawId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantWithdrawId(Integer merchantWithdrawId) {
		this.merchantWithdrawId = merchantWithdrawId;
	}
}
