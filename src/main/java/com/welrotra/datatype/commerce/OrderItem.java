/*
 * Holds one product line as nullable fields with plain getters and setters: its id, the owning
 * order's id, the Product, a count, a price and a status byte. Nothing is derived, so no total is
 * computed from count and price.
 */
package com.welrotra.datatype.commerce;

import java.io.Serializable;

/**
 * One product line of an order. Converted from CsOrder's items by CommerceDataConverter.
 */
public class OrderItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Long orderId = null;
	/**
	 * Held by reference; the converter builds a new Product for each line it converts.
	 */
	private Product product = null;
	private Integer count = null;
	private Double price = null;
	private Byte status = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public Product getProduct()
	{
		return product;
	}

	public void setProduct(Product product)
	{
		this.product = product;
	}

	public Integer getCount()
	{
		return count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public Double getPrice()
	{
		return price;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public Byte getStatus()
	{
		return status;
	}

	public void setStatus(Byte status)
	{
		this.status = status;
	}
}
