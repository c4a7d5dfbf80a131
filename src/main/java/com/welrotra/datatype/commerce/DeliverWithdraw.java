/*
 * Holds one deliverer withdrawal and its progress as nullable fields: amount, type, status,
 * failure text and link, quick-withdraw options, and three times. The times come in two shapes:
 * initialProcessTime is kept as the Long it is given, while createTime and endTime arrive as Long
 * milliseconds through setCreateTime2 and setEndTime2 and are stored as Date. None of the setters
 * checks or derives anything, so the fields can be set in any order.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;
import java.util.Date;

/**
 * One withdrawal of a deliverer's money, as DeliverWithdrawListAction builds it from
 * CsDeliverWithdraw.
 */
public class DeliverWithdraw implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer deliverId = null;
	private Byte type = null;
	private Double money = null;
	private Byte status = null;
	/**
	 * Kept as a raw Long, unlike createTime and endTime, so readers must not expect a Date here.
	 */
	private Long initialProcessTime = null;
	private String failReason = null;
	private String failTip = null;
	private String linkUrl = null;
	/**
	 * A boxed Boolean, so null means not set; testing it directly in an if unboxes it and throws
	 * NullPointerException on null.
	 */
	private Boolean isSupportWithdrawToQuick = null;
	private Double quickWithdrawServiceFee = null;
	private Date createTime = null;
	private Date endTime = null;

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

	public Long getInitialProcessTime()
	{
		return initialProcessTime;
	}

	public void setInitialProcessTime(Long initialProcessTime)
	{
		this.initialProcessTime = initialProcessTime;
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

	public Date getCreateTime()
	{
		return createTime;
	}

	/**
	 * Takes the time as the wire sends it (milliseconds) and keeps it as a Date; null stays null.
	 */
	public void setCreateTime2(Long createTime2)
	{
		this.createTime = (createTime2 == null) ? null : new Date(createTime2.longValue());
	}
	public Date getEndTime()
	{
		return endTime;
	}

	/**
	 * Takes the time as the wire sends it (milliseconds) and keeps it as a Date; null stays null.
	 */
	public void setEndTime2(Long endTime2)
	{
		// endTime2 of 1500 gives a Date whose getTime() is 1500; the null check must run before
		// longValue(), which would throw on a null Long.
		this.endTime = (endTime2 == null) ? null : new Date(endTime2.longValue());
	}
}
