/*
 * Holds one product record together with the details of the merchant selling it, as nullable
 * properties that serialise and copy as one object. Each getter returns exactly what the matching
 * setter stored, so nothing is checked, computed or defaulted here: all prices, codes and counts
 * are set and read by callers. The byte constants give the codes that callers store in the Byte
 * status, payway and promotion fields. clone() gives an independent copy for code that changes one
 * product without touching the other.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

public class Product implements Serializable, Cloneable
{
	/**
	 * Byte codes that match the availableStatus, paywayType and promotionType fields by prefix.
	 * The setters accept any Byte, including null and values outside these sets, so callers that
	 * switch on a field need a default branch.
	 */
	public static final byte AVAILABLE_STATUS_ACTIVE = 0;
	public static final byte AVAILABLE_STATUS_INACTIVE = 1;
	public static final byte AVAILABLE_STATUS_SOLDOUT = 2;
	
	public static final byte PAYWAY_TYPE_CASH = 1;
	public static final byte PAYWAY_TYPE_GROUPON = 2;
	
	public static final byte PROMOTION_TYPE_NONE = 0;
	public static final byte PROMOTION_TYPE_FIRST_ORDER = 1;
	public static final byte PROMOTION_TYPE_ONCE_EVERYDAY = 2;
	public static final byte PROMOTION_TYPE_UNLIMITTED = 3;
	
	/**
	 * No field in this class holds these two codes; callers store them wherever they are used.
	 */
	public static final byte MERCHANT_PROMOTION_TYPE_NOT_DAZHE = -1;
	public static final byte MERCHANT_PROMOTION_TYPE_DAZHE = 0;

	/**
	 * With the ID pinned, adding fields keeps older serialised products readable, with the new
	 * fields left null. Changing the type of an existing field still makes old streams fail to
	 * deserialise.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * unitPrice, price, originPrice, realOriginPrice and attributePrice are stored separately, and
     * no method derives one from another. Setting one leaves the others unchanged.
     */
    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }


    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    /**
     * selectedAttribute and attribute are kept as opaque strings and are never parsed or compared
     * with each other here.
     */
    public String getSelectedAttribute() {
        return selectedAttribute;
    }

    public void setSelectedAttribute(String selectedAttribute) {
        this.selectedAttribute = selectedAttribute;
    }


    public Double getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(Double attributePrice) {
        this.attributePrice = attributePrice;
    }


	/**
	 * Every field starts as null, so a getter returns null until its setter has run. Unboxing a
	 * numeric getter's result before it is set throws NullPointerException.
	 */
	private Long id = null;
	private Double price = null;
	private Double originPrice = null;
	private Double realOriginPrice = null;
	private Double packageFee = null;
	private String name = null;
	private String description = null;
	private String unit = null;
	private String photoUrl = null;
	private String largePhotoUrl = null;
	private Integer saleCount = null;
	private Long createTime = null;
	private Byte availableStatus = null;
	private Byte paywayType = null;
	private Byte promotionType = null;
    private String attribute = null;
    private Double attributePrice = null;
    private String selectedAttribute = null;

	/**
	 * Merchant details are stored on each product rather than shared, so two products from the
	 * same merchant each hold their own copies, and updating one does not update the other.
	 */
	private Long merchantId = null;
	private String merchantName = null;
	private String merchantAddress = null;
	private String merchantPhone = null;
	private Double merchantLatitude = null;
	private Double merchantLongitude = null;
	private String merchantAvailableTime = null;
	private Short merchantDeliverTime = null;
	private String merchantPhotoUrl = null;
	/**
	 * Unlike the other money fields this is an Integer, so callers mixing it with the Double
	 * prices must convert it themselves.
	 */
	private Integer merchantPlayPrice = null;
    private Integer stock = null;
    private String tag = null;
    private String linkUrl = null;
    private Double unitPrice = null;
    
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

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public Double getPrice()
	{
		return price;
	}

	public Integer getSaleCount()
	{
		return saleCount;
	}

	public void setSaleCount(Integer saleCount)
	{
		this.saleCount = saleCount;
	}

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}

	public String getLargePhotoUrl()
	{
		return largePhotoUrl;
	}

	public void setLargePhotoUrl(String largePhotoUrl)
	{
		this.largePhotoUrl = largePhotoUrl;
	}

	public Double getOriginPrice()
	{
		return originPrice;
	}

	public void setOriginPrice(Double originPrice)
	{
		this.originPrice = originPrice;
	}

	public Byte getAvailableStatus()
	{
		return availableStatus;
	}

	public void setAvailableStatus(Byte availableStatus)
	{
		this.availableStatus = availableStatus;
	}

	public Byte getPaywayType()
	{
		return paywayType;
	}

	public void setPaywayType(Byte paywayType)
	{
		this.paywayType = paywayType;
	}

	public Byte getPromotionType()
	{
		return promotionType;
	}

	public void setPromotionType(Byte promotionType)
	{
		this.promotionType = promotionType;
	}

	public Double getRealOriginPrice()
	{
		return realOriginPrice;
	}

	public void setRealOriginPrice(Double realOriginPrice)
	{
		this.realOriginPrice = realOriginPrice;
	}

	public Long getMerchantId()
	{
		return merchantId;
	}

	public void setMerchantId(Long merchantId)
	{
		this.merchantId = merchantId;
	}

	public String getMerchantName()
	{
		return merchantName;
	}

	public void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
	}

	public String getMerchantAddress()
	{
		return merchantAddress;
	}

	public void setMerchantAddress(String merchantAddress)
	{
		this.merchantAddress = merchantAddress;
	}

	public Double getMerchantLatitude()
	{
		return merchantLatitude;
	}

	public void setMerchantLatitude(Double merchantLatitude)
	{
		this.merchantLatitude = merchantLatitude;
	}

	public Double getMerchantLongitude()
	{
		return merchantLongitude;
	}

	public void setMerchantLongitude(Double merchantLongitude)
	{
		this.merchantLongitude = merchantLongitude;
	}

	public String getMerchantPhone()
	{
		return merchantPhone;
	}

	public void setMerchantPhone(String merchantPhone)
	{
		this.merchantPhone = merchantPhone;
	}

	public String getMerchantAvailableTime()
	{
		return merchantAvailableTime;
	}

	public void setMerchantAvailableTime(String merchantAvailableTime)
	{
		this.merchantAvailableTime = merchantAvailableTime;
	}

	public Short getMerchantDeliverTime()
	{
		return merchantDeliverTime;
	}

	public void setMerchantDeliverTime(Short merchantDeliverTime)
	{
		this.merchantDeliverTime = merchantDeliverTime;
	}

	public Double getPackageFee()
	{
		return packageFee;
	}

	public void setPackageFee(Double packageFee)
	{
		this.packageFee = packageFee;
	}

    public String getAttribute()
    {
        return attribute;
    }

    public void setAttribute(String attribute)
    {
        this.attribute = attribute;
    }

	public String getMerchantPhotoUrl()
	{
		return merchantPhotoUrl;
	}

	public void setMerchantPhotoUrl(String merchantPhotoUrl)
	{
		this.merchantPhotoUrl = merchantPhotoUrl;
	}

	public Integer getMerchantPlayPrice()
	{
		return merchantPlayPrice;
	}

	public void setMerchantPlayPrice(Integer merchantPlayPrice)
	{
		this.merchantPlayPrice = merchantPlayPrice;
	}

	/**
	 * Object.clone copies each field reference into a new Product. All fields are Strings or boxed
	 * numbers, which are immutable, so calling a setter on either object never changes the other.
	 * Because the class implements Cloneable, super.clone does not throw here and a non-null copy
	 * is returned.
	 */
	@Override
	public Product clone()
	{
		Product product = null;
		try
		{
			product = (Product) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return product;
	}

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
