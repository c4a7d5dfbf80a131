/*
 * Stores one earned reward as nullable boxed fields with plain getters and setters; nothing is
 * computed or checked, so a value reads back exactly as set. type is a raw Byte whose values this
 * class doesn't interpret, and the creation time is turned from Long milliseconds into a Date on
 * the way in.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;
import java.util.Date;

/**
 * One reward a deliverer earned, as DeliverRewardIncomeListAction builds it from
 * CsDeliverRewardIncome.
 */
public class DeliverRewardIncome implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer deliverId = null;
	private Long orderId = null;
	private Byte type = null;
	private String description = null;
	private Double income = null;
	/**
	 * Set only through setCreateTime2; no setter takes a Date.
	 */
	private Date createTime = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Integer getDeliverId()
	{
		return deliverId;
	}

	public void setDeliverId(Integer deliverId)
	{
		this.deliverId = deliverId;
	}

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public Byte getType()
	{
		return type;
	}

	public void setType(Byte type)
	{
		this.type = type;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Double getIncome()
	{
		return income;
	}

	public void setIncome(Double income)
	{
		this.income = income;
	}

	public Date getCreateTime()
	{
		return createTime;
	}

	/**
	 * Takes the time as the wire sends it (milliseconds) and keeps it as a Date; null stays null.
	 */
	public void setCreateTime2(Long createTime2)
	{
		// Each call builds a new Date, so the stored value is never the same object as anything
		// the caller holds.
		this.createTime = (createTime2 == null) ? null : new Date(createTime2.longValue());
	}
}
