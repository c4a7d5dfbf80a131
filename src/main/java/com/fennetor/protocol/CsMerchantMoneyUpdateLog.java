/*
 * Serializable balance-change entry: the order id, a description, money and extraMoney amounts,
 * and a creation time, each with a plain getter and setter.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A change of a shop's balance. createTime is in epoch milliseconds.
 */
public class CsMerchantMoneyUpdateLog implements Serializable
{
	/**
	 * A fixed ID keeps Java serialization compatible across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed like every field here, so any of them can be null and must be checked before unboxing.
	 */
	private Long orderId = null;
	private String description = null;
	private Double money = null;
	private Double extraMoney = null;
	private Long createTime = null;

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Double getMoney()
	{
		return money;
	}

	public void setMoney(Double money)
	{
		this.money = money;
	}

	public Double getExtraMoney()
	{
		return extraMoney;
	}

	public void setExtraMoney(Double extraMoney)
	{
		this.extraMoney = extraMoney;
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
