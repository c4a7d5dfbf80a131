/*
 * Serializable reward record with id, description, money and creation time, each with a plain
 * getter and setter; all are boxed, so any may be null.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A reward paid to a shop. createTime is in epoch milliseconds.
 */
public class CsMerchantReward implements Serializable
{
	/**
	 * A fixed ID keeps Java serialization compatible across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is a Long here, unlike the Integer ids of withdrawals and couriers.
	 */
	private Long id = null;
	private String description = null;
	private Double money = null;
	private Long createTime = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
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

	public Double getMoney()
	{
		return money;
	}

	public void setMoney(Double money)
	{
		this.money = money;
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
