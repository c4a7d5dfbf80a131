/*
 * Bean for one deduction record, with all fields null until set.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An amount taken from a courier's account. createTime2 is in epoch milliseconds.
 */
public class CsDeliverOutcome implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Integer deliverId = null;
	private Long orderId = null;
	/**
	 * The class fixes no sign for outcome, so check the stored values before combining them with
	 * income figures.
	 */
	private Double outcome = null;
	/**
	 * comment is free text describing the deduction. It stays null when the reply omits it.
	 */
	private String comment = null;
	/**
	 * Convert with new Date(createTime2) after a null check; 0 is the epoch start.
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

	public Long getCreateTime2()
	{
		return createTime2;
	}

	public void setCreateTime2(Long createTime2)
	{
		this.createTime2 = createTime2;
	}
}
