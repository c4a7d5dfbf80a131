/*
 * Carries a whole CsMerchant, held by reference, for an update.
 */
package com.fennetor.protocol;

public class CsMerchantUpdateRequest
{
	private CsMerchant merchant;

	public void setMerchant(CsMerchant merchant) {
		this.merchant = merchant;
	}
}
