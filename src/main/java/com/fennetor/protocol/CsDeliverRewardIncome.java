/*
 * Bean for one reward payment, with all fields null until set.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A reward paid to a courier. createTime2 is in epoch milliseconds.
 */
public class CsDeliverRewardIncome implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer deliverId = null;
	private Long orderId = null;
	/**
	 * type is a raw Byte with no constants defined here. description carries the readable text
	 * beside it.
	 */
	private Byte type = null;
	private String description = null;
	/**
	 * income is a boxed Double, so a missing amount stays null. Adding such amounts up needs a
	 * null check on each one.
	 */
	private Double income = null;
	/**
	 * Epoch milliseconds in a boxed Long. For example, 86400000 is one day after the epoch start.
	 */
	private Long createTime2 = null;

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

	public Long getCreateTime2()
	{
		return createTime2;
	}

	public void setCreateTime2(Long createTime2)
	{
		this.createTime2 = createTime2;
	}
}
