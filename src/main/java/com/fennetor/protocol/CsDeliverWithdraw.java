/*
 * Holds one courier withdrawal record as the server sends it, and is the element type of the list
 * in CsDeliverWithdrawResponse. Every field is a boxed type that starts null, so a value the reply
 * leaves out stays null and can be told apart from zero or false. The getters and setters only
 * store and return the reference, with no checks.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A courier's withdrawal. createTime2, endTime2 and initialProcessTime are in epoch
 * milliseconds.
 */
public class CsDeliverWithdraw implements Serializable
{
	/**
	 * Fixed at 1 so that Java serialization of this class does not depend on a version computed
	 * from its fields.
	 */
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer deliverId = null;
	/**
	 * type and status are Byte codes; unboxing either while it is null, as in a switch or an ==
	 * against a byte, throws NullPointerException.
	 */
	private Byte type = null;
	private Double money = null;
	private Byte status = null;
	/**
	 * An epoch-millisecond value converts directly, for example new Date(createTime2), but a null
	 * must be checked first.
	 */
	private Long createTime2 = null;
	private Long initialProcessTime = null;
	private Long endTime2 = null;
	private String failReason = null;
	private String failTip = null;
	private String linkUrl = null;
	private Boolean isSupportWithdrawToQuick = null;
	/**
	 * Paired with isSupportWithdrawToQuick; both are null when the reply omits them.
	 */
	private Double quickWithdrawServiceFee = null;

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

	public Byte getType()
	{
		return type;
	}

	public void setType(Byte type)
	{
		this.type = type;
	}

	public Double getMoney()
	{
		return money;
	}

	public void setMoney(Double money)
	{
		this.money = money;
	}

	public Byte getStatus()
	{
		return status;
	}

	public void setStatus(Byte status)
	{
		this.status = status;
	}

	public Long getCreateTime2()
	{
		return createTime2;
	}

	public void setCreateTime2(Long createTime2)
	{
		this.createTime2 = createTime2;
	}

	public Long getInitialProcessTime()
	{
		return initialProcessTime;
	}

	public void setInitialProcessTime(Long initialProcessTime)
	{
		this.initialProcessTime = initialProcessTime;
	}

	public Long getEndTime2()
	{
		return endTime2;
	}

	public void setEndTime2(Long endTime2)
	{
		this.endTime2 = endTime2;
	}

	public String getFailReason()
	{
		return failReason;
	}

	public void setFailReason(String failReason)
	{
		this.failReason = failReason;
	}

	public String getFailTip()
	{
		return failTip;
	}

	public void setFailTip(String failTip)
	{
		this.failTip = failTip;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	public Boolean getIsSupportWithdrawToQuick()
	{
		return isSupportWithdrawToQuick;
	}

	public void setIsSupportWithdrawToQuick(Boolean isSupportWithdrawToQuick)
	{
		this.isSupportWithdrawToQuick = isSupportWithdrawToQuick;
	}

	public Double getQuickWithdrawServiceFee()
	{
		return quickWithdrawServiceFee;
	}

	public void setQuickWithdrawServiceFee(Double quickWithdrawServiceFee)
	{
		this.quickWithdrawServiceFee = quickWithdrawServiceFee;
	}
}
