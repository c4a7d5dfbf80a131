/*
 * Serializable courier record with id, name, photo url, order count, quality score and status,
 * each a boxed field with a plain getter and setter.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A courier in a delivery merchant's own courier list. status 4 means blocked.
 */
public class CsMerchantMineDeliver implements Serializable
{
	/**
	 * A fixed serialVersionUID lets streams written before a compatible field change still read
	 * back; changing a field's type breaks that.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id = null;
	private String name = null;
	private String smallPhotoUrl = null;
	private Integer orderNumber = null;
	private Double quality = null;
	/**
	 * Boxed Integer: d.getStatus() == 4 unboxes and throws NullPointerException when status is
	 * null, so check for null first or compare with equals.
	 */
	private Integer status = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSmallPhotoUrl()
	{
		return smallPhotoUrl;
	}

	public void setSmallPhotoUrl(String smallPhotoUrl)
	{
		this.smallPhotoUrl = smallPhotoUrl;
	}

	public Integer getOrderNumber()
	{
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber)
	{
		this.orderNumber = orderNumber;
	}

	public Double getQuality()
	{
		return quality;
	}

	public void setQuality(Double quality)
	{
		this.quality = quality;
	}

	public Integer getStatus()
	{
		return status;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}
}
