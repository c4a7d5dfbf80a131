/*
 * Pages through a user's coupons of one type, sending a price and a requiredPrice as well.
 */
package com.fennetor.protocol;

public class CsMyCouponRequest
{
	/**
	 * Codes for the type field: setType(TYPE_ACTIVE) boxes byte 1 into a Byte, and setType accepts
	 * any other byte too.
	 */
	public static final byte TYPE_ACTIVE = 1;
	public static final byte TYPE_INACTIVE = 2;

	private Byte type;
	private Long userId;
	private Integer startIndex;
	private Integer pageSize;
	private Double price;
	private Double requiredPrice;

	public void setType(Byte type) {
		this.type = type;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setRequiredPrice(Double requiredPrice) {
		this.requiredPrice = requiredPrice;
	}
}
