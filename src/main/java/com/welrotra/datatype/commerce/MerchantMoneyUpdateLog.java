/*
 * Keeps one balance-change record as five nullable boxed fields with plain getters and setters.
 * Unlike the deliverer records, createTime stays the Long copied from the wire and is never turned
 * into a Date.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * One change of a shop's balance (recharge, bonus or spending). Built from
 * CsMerchantMoneyUpdateLog by CommerceDataConverter.
 */
public class MerchantMoneyUpdateLog implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long orderId = null;
	private String description = null;
	private Double money = null;
	/**
	 * A separate Double from money; nothing here adds the two, so any total is left to the reader.
	 */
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
