/*
 * Bean for one order stop with null-initialized fields. It has a goods part (name, weight, price,
 * photos) and a recipient part (name, phone, city, address, position).
 */
package com.fennetor.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * One destination of a delivery order: what goes there and to whom. productWeight is in
 * kilograms.
 */
public class CsDaisongOrderItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String productName = null;
	/**
	 * Weight in kilograms as a Double, so half a kilogram is 0.5. No range is enforced, so zero or
	 * negative values pass through unchanged.
	 */
	private Double productWeight = null;
	private Double price = null;
	/**
	 * Stored by reference: setPhotoUrls keeps the caller's list and getPhotoUrls returns that same
	 * list. Edits made through either side show up in the item.
	 */
	private List<String> photoUrls = null;
	private String destName = null;
	private String destPhone = null;
	private String destCity = null;
	private String destAddress = null;
	/**
	 * Coordinates are boxed and set independently of destAddress. An item may carry address text
	 * with no position, so check both values for null before placing it on a map.
	 */
	private Double destLatitude = null;
	private Double destLongitude = null;

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public Double getProductWeight()
	{
		return productWeight;
	}

	public void setProductWeight(Double productWeight)
	{
		this.productWeight = productWeight;
	}

	public Double getPrice()
	{
		return price;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public List<String> getPhotoUrls()
	{
		return photoUrls;
	}

	public void setPhotoUrls(List<String> photoUrls)
	{
		this.photoUrls = photoUrls;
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

	public String getDestCity()
	{
		return destCity;
	}

	public void setDestCity(String destCity)
	{
		this.destCity = destCity;
	}

	public String getDestAddress()
	{
		return destAddress;
	}

	public void setDestAddress(String destAddress)
	{
		this.destAddress = destAddress;
	}

	public Double getDestLatitude()
	{
		return destLatitude;
	}

	public void setDestLatitude(Double destLatitude)
	{
		this.destLatitude = destLatitude;
	}

	public Double getDestLongitude()
	{
		return destLongitude;
	}

	public void setDestLongitude(Double destLongitude)
	{
		this.destLongitude = destLongitude;
	}
}
