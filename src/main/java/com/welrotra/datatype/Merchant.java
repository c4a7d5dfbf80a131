/*
 * Keeps a shop account's fields in boxed types and strings behind getters and setters that store
 * and return values unchanged, with no validation or conversion. No field is derived from another,
 * so callers must set related values such as latitude and longitude together themselves.
 */
package com.welrotra.datatype;

import java.io.Serializable;

/**
 * A shop account as the screens keep it: login and registration fields, the shop's profile and
 * location, its push client id and chat login. Converted to and from CsMerchant by
 * UserDataConverter. Boxed fields start as null, meaning "not set".
 */
public class Merchant implements Serializable
{
	/**
	 * Fixed serial version, so changing it makes merchants serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This id is a Long, unlike DeliverUser's Integer id. MerchantProfile and ProductCorrect also
	 * keep merchant ids as Long.
	 */
	private Long id = null;
	private String loginName = null;
	/**
	 * Java serialization writes every non-transient field, so password and hxPassword travel with
	 * any serialized Merchant.
	 */
	private String password = null;
	private String code = null;
	/**
	 * Type is a Short and role a Byte, and both are raw codes that this class neither checks nor
	 * interprets.
	 */
	private Short type = null;
	private Byte role = null;
	private String name = null;
	private String description = null;
	private String phoneNumber = null;
	private String smallPhotoUrl = null;
	private String city = null;
	private String address = null;
	private String detailAddress = null;
	/**
	 * Latitude and longitude are boxed and may be null, and unboxing a null one throws
	 * NullPointerException.
	 */
	private Double latitude = null;
	private Double longitude = null;
	/**
	 * This is a Float rather than a Double, so it keeps only about seven significant digits; 0.1f
	 * widens to 0.10000000149011612 when mixed into double arithmetic.
	 */
	private Float priceRate = null;
	/**
	 * The client id and the hx fields are plain strings copied as given, and null means not set.
	 */
	private String clientId = null;
	private String hxUserId = null;
	private String hxPassword = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public Short getType()
	{
		return type;
	}

	public void setType(Short type)
	{
		this.type = type;
	}

	public Byte getRole()
	{
		return role;
	}

	public void setRole(Byte role)
	{
		this.role = role;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public String getSmallPhotoUrl()
	{
		return smallPhotoUrl;
	}

	public void setSmallPhotoUrl(String smallPhotoUrl)
	{
		this.smallPhotoUrl = smallPhotoUrl;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getDetailAddress()
	{
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress)
	{
		this.detailAddress = detailAddress;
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

	public Float getPriceRate()
	{
		return priceRate;
	}

	public void setPriceRate(Float priceRate)
	{
		this.priceRate = priceRate;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getHxUserId()
	{
		return hxUserId;
	}

	public void setHxUserId(String hxUserId)
	{
		this.hxUserId = hxUserId;
	}

	public String getHxPassword()
	{
		return hxPassword;
	}

	public void setHxPassword(String hxPassword)
	{
		this.hxPassword = hxPassword;
	}
}
