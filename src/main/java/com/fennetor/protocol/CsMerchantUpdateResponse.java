/*
 * Reply holding a CsMerchant, the same type the update request sends.
 */
package com.fennetor.protocol;

public class CsMerchantUpdateResponse extends AbstractActionResponse
{
	private CsMerchant merchant;

	public CsMerchant getMerchant() {
		return merchant;
	}
}
