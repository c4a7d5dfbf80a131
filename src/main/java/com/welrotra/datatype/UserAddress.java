/*
 * Holds an address, its contact and its map position in boxed types and strings that start null.
 * The getters and setters store values unchanged and check nothing.
 */
package com.welrotra.datatype;

import java.io.Serializable;

/**
 * An address with its contact, as picked on the map or kept in the address history. Converted to
 * and from CsUserAddress by UserDataConverter.
 */
public class UserAddress implements Serializable
{
	/**
	 * Fixed serial version, so changing it makes addresses serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private Long userId = null;
	private String city = null;
	private String communityName = null;
	private String street = null;
	/**
	 * The door number is text, so a value such as 3-201 is kept exactly as given.
	 */
	private String doorNumber = null;
	private String contactName = null;
	private String contactPhone = null;
	/**
	 * Latitude and longitude are not range-checked, and unboxing a null one throws
	 * NullPointerException, so callers should test for null before use.
	 */
	private Double latitude = null;
	private Double longitude = null;
	/**
	 * A free-form label, with no set of allowed values enforced here.
	 */
	private String tag = null;

	public Long getUserId()
	{
		return userId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getCommunityName()
	{
		return communityName;
	}

	public void setCommunityName(String communityName)
	{
		this.communityName = communityName;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getDoorNumber()
	{
		return doorNumber;
	}

	public void setDoorNumber(String doorNumber)
	{
		this.doorNumber = doorNumber;
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public String getContactPhone()
	{
		return contactPhone;
	}

	public void setContactPhone(String contactPhone)
	{
		this.contactPhone = contactPhone;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
