package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An order taken from a third-party platform, waiting to become a delivery order. createTime
 * is in epoch milliseconds.
 */
public class CsThirdPartyOrder implements Serializable
{
	/**
	 * A fixed UID lets serialized copies still load after fields are added; fields the stream
	 * lacks come back null.
	 */
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private String thirdPartyOrderId = null;
	/**
	 * Text, so any leading zeros survive unchanged.
	 */
	private String daySeq = null;
	private String destName = null;
	private String destPhone = null;
	private String destAddress = null;
	private String productName = null;
	/**
	 * Stored exactly as given. Unlike createTime it is not a number, so it cannot be compared or
	 * sorted as a time without parsing.
	 */
	private String deliverTime = null;
	private Long createTime = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getThirdPartyOrderId()
	{
		return thirdPartyOrderId;
	}

	public void setThirdPartyOrderId(String thirdPartyOrderId)
	{
		this.thirdPartyOrderId = thirdPartyOrderId;
	}

	public String getDaySeq()
	{
		return daySeq;
	}

	public void setDaySeq(String daySeq)
	{
		this.daySeq = daySeq;
	}

	public String getDestName()
	{
		return destName;
	}

	public void setDestName(String destName)
	{
		this.destName = destName;
	}

	public String getDestPhone()
	{
		return destPhone;
	}

	public void setDestPhone(String destPhone)
	{
		this.destPhone = destPhone;
	}

	public String getDestAddress()
	{
		return destAddress;
	}

	public void setDestAddress(String destAddress)
	{
		this.destAddress = destAddress;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getDeliverTime()
	{
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime)
	{
		this.deliverTime = deliverTime;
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
