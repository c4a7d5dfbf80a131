/*
 * Plain bean for one address hit. Every field starts null and has a matching getter and setter,
 * with no checks on values.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * One result of an address search (AddressSearch). UserDataConverter.convertToCsUserAddress
 * turns it into the CsUserAddress rows of the search list, which read the city, street,
 * community name and position.
 */
public class CsAddress implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String city = null;
	private String street = null;
	private String communityName = null;
	/**
	 * Position is split into latitude and longitude as boxed Doubles. A hit without coordinates
	 * keeps both null, so readers must check them before unboxing or placing the address on a map.
	 */
	private Double latitude = null;
	private Double longitude = null;

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getCommunityName()
	{
		return communityName;
	}

	public void setCommunityName(String communityName)
	{
		this.communityName = communityName;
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
}
