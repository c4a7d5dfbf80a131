/*
 * One shop employee record, sent inside CsEmployeeManageRequest and returned in the list of
 * CsGetEmployeeListResponse. Fields are boxed and start null, and the accessors store and return
 * them unchanged.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * An employee of a shop, to whom orders can be assigned.
 */
public class CsEmployee implements Serializable
{
	/**
	 * Pins the serialization version at 1, whatever fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is an Integer while merchantId is a Long, so the two ids cannot be swapped without
	 * narrowing or widening.
	 */
	private Integer id = null;
	private Long merchantId = null;
	private String name = null;
	private String phoneNumber = null;
	private String photoUrl = null;
	private String comment = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Long getMerchantId()
	{
		return merchantId;
	}

	public void setMerchantId(Long merchantId)
	{
		this.merchantId = merchantId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}
}
