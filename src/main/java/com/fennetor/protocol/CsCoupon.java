/*
 * Coupon bean with null-initialized fields and plain accessors.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A coupon of a delivery merchant. expireDate is in epoch milliseconds; price is the amount
 * taken off an order of at least requiredPrice.
 */
public class CsCoupon implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer id = null;
	private String description = null;
	/**
	 * A boxed Long, so a missing date stays null. To show it, build a java.util.Date from the
	 * milliseconds after a null check.
	 */
	private Long expireDate = null;
	private Double price = null;
	/**
	 * Worked case: price 5 with requiredPrice 30 takes 5 off an order of 30 or more, while an
	 * order of 29.9 does not qualify. The class itself applies no such rule.
	 */
	private Double requiredPrice = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Long getExpireDate()
	{
		return expireDate;
	}

	public void setExpireDate(Long expireDate)
	{
		this.expireDate = expireDate;
	}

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
}
