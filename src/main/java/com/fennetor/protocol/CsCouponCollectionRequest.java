/*
 * Request for a user's coupon groups, filtered by a byte type.
 */
package com.fennetor.protocol;

public class CsCouponCollectionRequest
{
	private Byte type;
	private Long userId;

	public void setType(Byte type) {
		this.type = type;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
