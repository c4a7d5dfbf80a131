/*
 * Bean for one invite reward, with null-initialized fields.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A reward a courier earned for a courier he invited. createTime2 is in epoch milliseconds.
 */
public class CsDeliverInviteReward implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	/**
	 * The invited courier is carried both by id and by name, so a list can show the name directly.
	 * The two are set separately, and nothing keeps them in step.
	 */
	private Integer invitedDeliverId = null;
	private String invitedDeliverName = null;
	/**
	 * orderId ties the reward to an order, and it stays null when the reply omits it.
	 */
	private Long orderId = null;
	private Double reward = null;
	/**
	 * desc is free text. Gson maps it by field name, so the JSON key is desc.
	 */
	private String desc = null;
	private Long createTime2 = null;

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

	public Long getCreateTime2()
	{
		return createTime2;
	}

	public void setCreateTime2(Long createTime2)
	{
		this.createTime2 = createTime2;
	}
}
