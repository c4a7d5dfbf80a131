/*
 * Reply holding the list of CsMerchantMineDeliver couriers, returned as the stored reference, not
 * a copy.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantMineDeliverResponse extends AbstractActionResponse
{
	private List<CsMerchantMineDeliver> csMerchantMineDelivers;

	public List<CsMerchantMineDeliver> getCsMerchantMineDelivers() {
		return csMerchantMineDelivers;
	}
}
