/*
 * Holds a deliverer's account fields in boxed types that start null, so an unset value stays
 * distinct from zero. Plain getters and setters store and return values as given, with no checks.
 * The two static methods convert the whole object to and from a JSON string with Gson, which maps
 * each field by its declared name. Renaming a field therefore changes its JSON key, and older
 * stored strings will no longer fill it.
 */
package com.welrotra.datatype;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

/**
 * A deliverer account: identity, area, withdrawal account and the figures of the profile screen.
 * Converted to and from CsDeliverUser by UserDataConverter; stored as JSON (toJson/fromJson).
 */
public class DeliverUser implements Serializable
{
	/**
	 * Fixed serial version for Java serialization, so changing it makes objects serialized before
	 * the change fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This id is an Integer, while Merchant uses Long ids, so code moving ids between the two
	 * types must convert them.
	 */
	private Integer id = null;
	private String loginName = null;
	private String name = null;
	/**
	 * Role, withdrawal way and delivery distance are raw Byte codes, which this class neither
	 * interprets nor range-checks beyond Byte's own -128 to 127.
	 */
	private Byte role = null;
	private String city = null;
	private String area = null;
	private String address = null;
	/**
	 * Unboxing a null latitude or longitude, as in arithmetic, throws NullPointerException, so
	 * check for null before using them.
	 */
	private Double latitude = null;
	private Double longitude = null;
	private String identityNumber = null;
	private String identityPhotoUrl = null;
	private String healthCertPhotoUrl = null;
	private String smallPhotoUrl = null;
	private String largePhotoUrl = null;
	private Byte withdrawWay = null;
	private String alipayAccount = null;
	private String bankAccount = null;
	private String inviteCode = null;
	private Byte deliverDistance = null;
	private Integer deliverSpeed = null;
	private Integer credit = null;
	private Integer rank = null;
	private Double quality = null;
	private Integer orderNumber = null;
	private Integer linmi = null;
	/**
	 * The getter returns this same Date object and the setter keeps the caller's, so changing that
	 * Date outside changes the user.
	 */
	private Date createTime = null;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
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

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Byte getRole()
	{
		return role;
	}

	public void setRole(Byte role)
	{
		this.role = role;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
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

	public String getIdentityNumber()
	{
		return identityNumber;
	}

	public void setIdentityNumber(String identityNumber)
	{
		this.identityNumber = identityNumber;
	}

	public String getIdentityPhotoUrl()
	{
		return identityPhotoUrl;
	}

	public void setIdentityPhotoUrl(String identityPhotoUrl)
	{
		this.identityPhotoUrl = identityPhotoUrl;
	}

	public String getHealthCertPhotoUrl()
	{
		return healthCertPhotoUrl;
	}

	public void setHealthCertPhotoUrl(String healthCertPhotoUrl)
	{
		this.healthCertPhotoUrl = healthCertPhotoUrl;
	}

	public String getSmallPhotoUrl()
	{
		return smallPhotoUrl;
	}

	public void setSmallPhotoUrl(String smallPhotoUrl)
	{
		this.smallPhotoUrl = smallPhotoUrl;
	}

	public String getLargePhotoUrl()
	{
		return largePhotoUrl;
	}

	public void setLargePhotoUrl(String largePhotoUrl)
	{
		this.largePhotoUrl = largePhotoUrl;
	}

	public Byte getWithdrawWay()
	{
		return withdrawWay;
	}

	public void setWithdrawWay(Byte withdrawWay)
	{
		this.withdrawWay = withdrawWay;
	}

	public String getAlipayAccount()
	{
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount)
	{
		this.alipayAccount = alipayAccount;
	}

	public String getBankAccount()
	{
		return bankAccount;
	}

	public void setBankAccount(String bankAccount)
	{
		this.bankAccount = bankAccount;
	}

	public String getInviteCode()
	{
		return inviteCode;
	}

	public void setInviteCode(String inviteCode)
	{
		this.inviteCode = inviteCode;
	}

	public Byte getDeliverDistance()
	{
		return deliverDistance;
	}

	public void setDeliverDistance(Byte deliverDistance)
	{
		this.deliverDistance = deliverDistance;
	}

	public Integer getDeliverSpeed()
	{
		return deliverSpeed;
	}

	public void setDeliverSpeed(Integer deliverSpeed)
	{
		this.deliverSpeed = deliverSpeed;
	}

	public Integer getCredit()
	{
		return credit;
	}

	public void setCredit(Integer credit)
	{
		this.credit = credit;
	}

	public Integer getRank()
	{
		return rank;
	}

	public void setRank(Integer rank)
	{
		this.rank = rank;
	}

	public Double getQuality()
	{
		return quality;
	}

	public void setQuality(Double quality)
	{
		this.quality = quality;
	}

	public Integer getOrderNumber()
	{
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber)
	{
		this.orderNumber = orderNumber;
	}

	public Integer getLinmi()
	{
		return linmi;
	}

	public void setLinmi(Integer linmi)
	{
		this.linmi = linmi;
	}

	public Date getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Date createTime)
	{
		this.createTime = createTime;
	}

	/**
	 * Builds a fresh Gson on each call, so nothing is shared between calls. With Gson's defaults,
	 * null fields are left out of the output, and a null user gives the text "null".
	 */
	public static String toJson(DeliverUser user)
	{
		return new Gson().toJson(user, DeliverUser.class);
	}

	/**
	 * A null string gives null, and so does the text "null", which lets toJson(null) round-trip.
	 * Keys missing from the JSON leave their fields null, and malformed text makes Gson throw
	 * JsonSyntaxException.
	 */
	public static DeliverUser fromJson(String json)
	{
		return new Gson().fromJson(json, DeliverUser.class);
	}
}
