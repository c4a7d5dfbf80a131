/*
 * Holds one invite reward as plain nullable fields, each reached by a getter and setter pair, so
 * any field not yet set reads as null. The creation time is the only value reshaped: it arrives as
 * a Long of milliseconds through setCreateTime2 and is kept and returned as a Date.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;
import java.util.Date;

/**
 * One reward for an invited deliverer, as DeliverInviteRewardListAction builds it from
 * CsDeliverInviteReward.
 */
public class DeliverInviteReward implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer invitedDeliverId = null;
	private String invitedDeliverName = null;
	private Long orderId = null;
	private Double reward = null;
	private String desc = null;
	private Date createTime = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Integer getInvitedDeliverId()
	{
		return invitedDeliverId;
	}

	public void setInvitedDeliverId(Integer invitedDeliverId)
	{
		this.invitedDeliverId = invitedDeliverId;
	}

	public String getInvitedDeliverName()
	{
		return invitedDeliverName;
	}

	public void setInvitedDeliverName(String invitedDeliverName)
	{
		this.invitedDeliverName = invitedDeliverName;
	}

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public Double getReward()
	{
		return reward;
	}

	public void setReward(Double reward)
	{
		this.reward = reward;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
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
		// The check must come before longValue(), which would throw NullPointerException on a null
		// Long; for example 1500 becomes a Date whose getTime() returns 1500.
		this.createTime = (createTime2 == null) ? null : new Date(createTime2.longValue());
	}
}
