/*
 * One page of CsCoupon entries and a hasMore flag; unlike the other paged replies it has no
 * startIndex.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMyCouponResponse extends AbstractActionResponse
{
	private List<CsCoupon> coupons;
	private Boolean hasMore;

	public List<CsCoupon> getCoupons() {
		return coupons;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
