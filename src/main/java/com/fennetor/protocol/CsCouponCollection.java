/*
 * A row holds only price, requiredPrice and count, with no ids or dates. count is the only sign of
 * how many coupons stand behind one row; for example, count 3 means three coupons of that kind.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * Coupons of the same kind grouped together, with how many there are.
 */
public class CsCouponCollection implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Double price = null;
	private Double requiredPrice = null;
	private Integer count = null;

	public Double getPrice()
	{
		return price;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public Double getRequiredPrice()
	{
		return requiredPrice;
	}

	public void setRequiredPrice(Double requiredPrice)
	{
		this.requiredPrice = requiredPrice;
	}

	public Integer getCount()
	{
		return count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}
}
