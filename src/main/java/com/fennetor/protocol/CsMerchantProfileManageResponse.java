/*
 * Reply carrying a CsMerchantProfile, null when the reply holds none.
 */
package com.fennetor.protocol;

public class CsMerchantProfileManageResponse extends AbstractActionResponse
{
	private CsMerchantProfile merchantProfile;

	public CsMerchantProfile getMerchantProfile() {
		return merchantProfile;
	}
}
