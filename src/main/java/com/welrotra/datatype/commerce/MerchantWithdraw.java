/*
 * Holds one shop withdrawal as nullable fields: id, amount, status byte, three Long times and
 * three failure or link strings. Every field has a plain getter and setter with no checks, so any
 * field the source omits stays null.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * One withdrawal of the shop's money and its progress. Built from CsMerchantWithdraw by
 * CommerceDataConverter; passed as an Intent extra, so Serializable.
 */
public class MerchantWithdraw implements Serializable
{
	/**
	 * Fixed at 1, so adding or removing a field keeps older serialized extras readable: a field
	 * absent from the stream comes back null, while changing a field's type makes reading fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An Integer, while DeliverWithdraw uses a Long id.
	 */
	private Integer id = null;
	private Double money = null;
	private Byte status = null;
	private Long createTime = null;
	private Long initialProcessTime = null;
	private Long endTime = null;
	private String failReason = null;
	private String failTip = null;
	private String linkUrl = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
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

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}

	public Long getInitialProcessTime()
	{
		return initialProcessTime;
	}

	public void setInitialProcessTime(Long initialProcessTime)
	{
		this.initialProcessTime = initialProcessTime;
	}

	public Long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Long endTime)
	{
		this.endTime = endTime;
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
}
