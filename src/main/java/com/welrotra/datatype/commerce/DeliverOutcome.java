/*
 * Carries one deliverer payout record as nullable boxed fields, read and written through matching
 * getters and setters with no checks. Only the creation time changes shape: setCreateTime2 takes
 * epoch milliseconds as a Long and getCreateTime hands back a Date.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;
import java.util.Date;

/**
 * One sum a deliverer paid out, as DeliverOutcomeListAction builds it from CsDeliverOutcome.
 */
public class DeliverOutcome implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer deliverId = null;
	private Long orderId = null;
	private Double outcome = null;
	private String comment = null;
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

	public Double getOutcome()
	{
		return outcome;
	}

	public void setOutcome(Double outcome)
	{
		this.outcome = outcome;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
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
		// The setter is named setCreateTime2 and takes a Long, so tools that pair bean getters and
		// setters by name see createTime as read-only and createTime2 as write-only.
		this.createTime = (createTime2 == null) ? null : new Date(createTime2.longValue());
	}
}
