/*
 * Reply with the coupon groups under the key csCouponCollection. The list is null when absent.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsCouponCollectionResponse extends AbstractActionResponse
{
	private List<CsCouponCollection> csCouponCollection;

	public List<CsCouponCollection> getCsCouponCollection() {
		return csCouponCollection;
	}
}
