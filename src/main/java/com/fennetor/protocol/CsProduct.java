/*
 * Mutable product bean with a getter and a setter for each field and no logic, so nothing here
 * enforces any link between the prices, the stock or the codes. Every field is boxed and starts
 * null, which lets a partial product carry only the fields a call sets while the rest stay null.
 * The same class sits inside order lines and inside the product manage request and reply, so a
 * field added here travels with all of them.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A product of a shop. CommerceDataConverter copies it to and from
 * com.welrotra.datatype.commerce.Product, whose constants give the codes of availableStatus and
 * promotionType.
 */
public class CsProduct implements Serializable
{
	/**
	 * Kept at 1 when fields change, so Java serialization can still read an older form and leaves
	 * the new fields null.
	 */
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Long merchantId = null;
	private String merchantName = null;
	/**
	 * The merchant's position is two separate boxed doubles, and either may be null on its own, so
	 * check both before using a location.
	 */
	private Double merchantLatitude = null;
	private Double merchantLongitude = null;
	private String name = null;
	private String description = null;
	private String unit = null;
	private String tag = null;
	private String attribute = null;
	/**
	 * Prices are Double, so sums can pick up binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double price = null;
	private Double originPrice = null;
	private Double realOriginPrice = null;
	private Double packageFee = null;
	/**
	 * Boxed, so unboxing a null stock to int throws NullPointerException.
	 */
	private Integer stock = null;
	private String photoUrl = null;
	private String largePhotoUrl = null;
	/**
	 * Byte codes, so values lie between -128 and 127; nothing here checks that a value is one the
	 * other side knows.
	 */
	private Byte availableStatus = null;
	private Byte promotionType = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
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

	public String getMerchantName()
	{
		return merchantName;
	}

	public void setMerchantName(String merchantName)
	{
		this.merchantName = merchantName;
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

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getAttribute()
	{
		return attribute;
	}

	public void setAttribute(String attribute)
	{
		this.attribute = attribute;
	}

	public Double getPrice()
	{
		return price;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public Double getOriginPrice()
	{
		return originPrice;
	}

	public void setOriginPrice(Double originPrice)
	{
		this.originPrice = originPrice;
	}

	public Double getRealOriginPrice()
	{
		return realOriginPrice;
	}

	public void setRealOriginPrice(Double realOriginPrice)
	{
		this.realOriginPrice = realOriginPrice;
	}

	public Double getPackageFee()
	{
		return packageFee;
	}

	public void setPackageFee(Double packageFee)
	{
		this.packageFee = packageFee;
	}

	public Integer getStock()
	{
		return stock;
	}

	public void setStock(Integer stock)
	{
		this.stock = stock;
	}

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	public String getLargePhotoUrl()
	{
		return largePhotoUrl;
	}

	public void setLargePhotoUrl(String largePhotoUrl)
	{
		this.largePhotoUrl = largePhotoUrl;
	}

	public Byte getAvailableStatus()
	{
		return availableStatus;
	}

	public void setAvailableStatus(Byte availableStatus)
	{
		this.availableStatus = availableStatus;
	}

	public Byte getPromotionType()
	{
		return promotionType;
	}

	public void setPromotionType(Byte promotionType)
	{
		this.promotionType = promotionType;
	}
}
