/*
 * Holds one shop's full record as the server returns it: identity and login fields, contact and
 * address, position, settings and figures, a nested CsCategory and CsMerchantProfile, and the
 * clientId, hxUserId and hxPassword strings. Every field is a boxed type or object that starts
 * null. Each getter and setter stores and returns the value unchanged with no check, so a value
 * missing from the reply or the saved JSON stays null. The same class appears in the list of
 * CsGetLocationResponse.
 */
package com.fennetor.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * A shop (merchant) as the server knows it; the session keeps it as JSON under KEY_MERCHANT.
 * loginType tells which home the app opens: LOGIN_TYPE_DAISONG the delivery-order screens, any
 * other value the shop screens, null the type choice.
 * Rates (priceRate, completeRate, qualityRate) are fractions, shown times 100.
 */
public class CsMerchant implements Serializable
{
	/**
	 * Values of loginType. They are the same codes as SelectTypeActivity's TYPE_DS and TYPE_WM.
	 */
	public static final byte LOGIN_TYPE_DAISONG = 1;
	/**
	 * Both codes fit the Byte loginType. A third value such as 0 compares unequal to
	 * LOGIN_TYPE_DAISONG, so it gets the same home as -1.
	 */
	public static final byte LOGIN_TYPE_WAIMAI = -1;

	/**
	 * Fixed at 1 so that Java serialization does not compute a version from this long field list,
	 * which would shift with each added field.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is a Long here, while CsEmployee.id and the merchantId of CsGetOrderDetailRequest are
	 * Integers; converting with intValue() drops the high bits of any id above 2147483647.
	 */
	private Long id = null;
	private String loginName = null;
	private String password = null;
	private String code = null;
	/**
	 * type is a Short while role and loginType are Bytes. loginType must be null-checked before
	 * loginType == LOGIN_TYPE_DAISONG, because that comparison unboxes it and a null throws
	 * NullPointerException.
	 */
	private Short type = null;
	private Byte role = null;
	private Byte loginType = null;
	private String name = null;
	private String description = null;
	private String phoneNumber = null;
	private String photoPath = null;
	private String smallPhotoUrl = null;
	private String city = null;
	private String county = null;
	private String address = null;
	private String detailAddress = null;
	/**
	 * latitude and longitude are separate Doubles, so one may be set while the other is null; both
	 * need a check before they are used as a point.
	 */
	private Double latitude = null;
	private Double longitude = null;
	/**
	 * Nested objects are held by reference; when the merchant is saved as JSON they are written
	 * inside it and read back as new objects.
	 */
	private CsCategory category = null;
	private String tag = null;
	private String notice = null;
	private String availableDate = null;
	private String availableTime = null;
	/**
	 * playPrice, deliverFee and visibleDistance are whole Integers while money is a Double, so
	 * amounts in this class come in two numeric kinds.
	 */
	private Integer playPrice = null;
	private Integer deliverFee = null;
	private Integer visibleDistance = null;
	private Byte promptDelivery = null;
	/**
	 * The setter keeps the caller's list itself and the getter hands it back, so changing that
	 * list later changes this merchant too.
	 */
	private List<String> manjianActivities = null;
	/**
	 * A rate of 0.85f multiplied by 100 in float shows as about 85; a null rate must be checked
	 * before the multiplication, which unboxes it.
	 */
	private Float priceRate = null;
	private Float completeRate = null;
	private Float qualityRate = null;
	private Double money = null;
	private Integer couponNumber = null;
	/**
	 * The Boolean flags have three states: true, false, or null when the reply leaves them out.
	 */
	private Boolean isMainMerchant = null;
	private Boolean supportAddSubCategoryEnable = null;
	private CsMerchantProfile merchantProfile = null;
	/**
	 * clientId, hxUserId and hxPassword are plain Strings with no check or transformation in this
	 * class.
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

	public Byte getLoginType()
	{
		return loginType;
	}

	public void setLoginType(Byte loginType)
	{
		this.loginType = loginType;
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

	public String getPhotoPath()
	{
		return photoPath;
	}

	public void setPhotoPath(String photoPath)
	{
		this.photoPath = photoPath;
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

	public String getCounty()
	{
		return county;
	}

	public void setCounty(String county)
	{
		this.county = county;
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

	public CsCategory getCategory()
	{
		return category;
	}

	public void setCategory(CsCategory category)
	{
		this.category = category;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getNotice()
	{
		return notice;
	}

	public void setNotice(String notice)
	{
		this.notice = notice;
	}

	public String getAvailableDate()
	{
		return availableDate;
	}

	public void setAvailableDate(String availableDate)
	{
		this.availableDate = availableDate;
	}

	public String getAvailableTime()
	{
		return availableTime;
	}

	public void setAvailableTime(String availableTime)
	{
		this.availableTime = availableTime;
	}

	public Integer getPlayPrice()
	{
		return playPrice;
	}

	public void setPlayPrice(Integer playPrice)
	{
		this.playPrice = playPrice;
	}

	public Integer getDeliverFee()
	{
		return deliverFee;
	}

	public void setDeliverFee(Integer deliverFee)
	{
		this.deliverFee = deliverFee;
	}

	public Integer getVisibleDistance()
	{
		return visibleDistance;
	}

	public void setVisibleDistance(Integer visibleDistance)
	{
		this.visibleDistance = visibleDistance;
	}

	public Byte getPromptDelivery()
	{
		return promptDelivery;
	}

	public void setPromptDelivery(Byte promptDelivery)
	{
		this.promptDelivery = promptDelivery;
	}

	public List<String> getManjianActivities()
	{
		return manjianActivities;
	}

	public void setManjianActivities(List<String> manjianActivities)
	{
		this.manjianActivities = manjianActivities;
	}

	/**
	 * Returns the boxed Float as stored, null when unset; it is not scaled by 100 here.
	 */
	public Float getPriceRate()
	{
		return priceRate;
	}

	public void setPriceRate(Float priceRate)
	{
		this.priceRate = priceRate;
	}

	public Float getCompleteRate()
	{
		return completeRate;
	}

	public void setCompleteRate(Float completeRate)
	{
		this.completeRate = completeRate;
	}

	public Float getQualityRate()
	{
		return qualityRate;
	}

	public void setQualityRate(Float qualityRate)
	{
		this.qualityRate = qualityRate;
	}

	public Double getMoney()
	{
		return money;
	}

	public void setMoney(Double money)
	{
		this.money = money;
	}

	public Integer getCouponNumber()
	{
		return couponNumber;
	}

	public void setCouponNumber(Integer couponNumber)
	{
		this.couponNumber = couponNumber;
	}

	public Boolean getIsMainMerchant()
	{
		return isMainMerchant;
	}

	public void setIsMainMerchant(Boolean isMainMerchant)
	{
		this.isMainMerchant = isMainMerchant;
	}

	public Boolean getSupportAddSubCategoryEnable()
	{
		return supportAddSubCategoryEnable;
	}

	public void setSupportAddSubCategoryEnable(Boolean supportAddSubCategoryEnable)
	{
		this.supportAddSubCategoryEnable = supportAddSubCategoryEnable;
	}

	public CsMerchantProfile getMerchantProfile()
	{
		return merchantProfile;
	}

	public void setMerchantProfile(CsMerchantProfile merchantProfile)
	{
		this.merchantProfile = merchantProfile;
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
