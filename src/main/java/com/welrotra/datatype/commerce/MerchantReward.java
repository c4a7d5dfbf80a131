/*
 * Holds one shop reward as four nullable fields with plain getters and setters; createTime stays a
 * Long as copied from the wire.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * One reward paid to the shop. Built from CsMerchantReward by CommerceDataConverter.
 */
public class MerchantReward implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private String description = null;
	private Double money = null;
	/**
	 * Not converted to Date here, unlike the deliverer records that take milliseconds through
	 * setCreateTime2.
	 */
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
