/*
 * Exposes a user reply through getters only: account objects for the three roles, an address and
 * an access token. Any of them may be null.
 */
package com.fennetor.protocol;

public class CsUserResponse extends AbstractActionResponse
{
	private CsUser user;
	private CsDeliverUser deliverUser;
	private CsMerchant merchant;
	private CsUserAddress userAddress;
	private String accessToken;

	public CsUser getUser() {
		return user;
	}

	public CsDeliverUser getDeliverUser() {
		return deliverUser;
	}

	public CsMerchant getMerchant() {
		return merchant;
	}

	public CsUserAddress getUserAddress() {
		return userAddress;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
