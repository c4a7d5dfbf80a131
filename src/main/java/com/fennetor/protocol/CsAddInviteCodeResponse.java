/*
 * Reply to adding an invite code, carrying a courier record that is null when absent.
 */
package com.fennetor.protocol;

public class CsAddInviteCodeResponse extends AbstractActionResponse
{
	private CsDeliverUser deliverUser;

	public CsDeliverUser getDeliverUser() {
		return deliverUser;
	}
}
