/*
 * Serializable record of one deduction: order id, outcome and rawOutcome amounts, activityMoney,
 * priceRate and creation time, each with a plain getter and setter.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An amount taken from a shop's account for an order. createTime is in epoch milliseconds.
 */
public class CsMerchantOutcome implements Serializable
{
	/**
	 * A fixed ID keeps Java serialization of stored records readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private Long orderId = null;
	private Double outcome = null;
	/**
	 * outcome and rawOutcome are kept as two separate values; the class derives neither from the
	 * other, nor from activityMoney or priceRate.
	 */
	private Double rawOutcome = null;
	private Double activityMoney = null;
	private Double priceRate = null;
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

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}
}
