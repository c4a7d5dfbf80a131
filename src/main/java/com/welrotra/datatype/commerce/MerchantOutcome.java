/*
 * Holds one order's earnings for the shop: the outcome, a raw outcome, activity money and a price
 * rate as nullable Doubles, plus the order's item list and a Long creation time. Nothing is
 * computed from these; each value reads back as set, so any relation between outcome and
 * rawOutcome is whatever the source sent.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;
import java.util.List;

/**
 * What the shop earned from one order, with the order's items. Built from CsMerchantOutcome by
 * CommerceDataConverter.
 */
public class MerchantOutcome implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long orderId = null;
	private Double outcome = null;
	private Double rawOutcome = null;
	private Double activityMoney = null;
	private Double priceRate = null;
	private List<OrderItem> orderItems = null;
	private Long createTime = null;

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public Double getOutcome()
	{
		return outcome;
	}

	public void setOutcome(Double outcome)
	{
		this.outcome = outcome;
	}

	public Double getRawOutcome()
	{
		return rawOutcome;
	}

	public void setRawOutcome(Double rawOutcome)
	{
		this.rawOutcome = rawOutcome;
	}

	public Double getActivityMoney()
	{
		return activityMoney;
	}

	public void setActivityMoney(Double activityMoney)
	{
		this.activityMoney = activityMoney;
	}

	public Double getPriceRate()
	{
		return priceRate;
	}

	public void setPriceRate(Double priceRate)
	{
		this.priceRate = priceRate;
	}

	public List<OrderItem> getOrderItems()
	{
		return orderItems;
	}

	public void setOrderItems(List<OrderItem> orderItems)
	{
		// The list is stored by reference, not copied, so later changes to the caller's list show
		// through getOrderItems.
		this.orderItems = orderItems;
	}

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}
}
