/*
 * Holds one order line as the server sends it. It has getters and no setters, so its private
 * fields are filled by reflection, and any value the reply leaves out stays null.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * One product line of a shop order: the product, how many, the unit price (package fee included)
 * and its status (1: out of stock). CommerceDataConverter copies it to
 * com.welrotra.datatype.commerce.OrderItem.
 */
public class CsOrderItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	private Long orderId = null;
	private CsProduct product = null;
	private Integer count = null;
	private Double price = null;
	private Byte status = null;

	public Long getId()
	{
		return id;
	}

	public Long getOrderId()
	{
		return orderId;
	}

	public CsProduct getProduct()
	{
		return product;
	}

	/**
	 * Boxed, so unboxing a missing count to int throws NullPointerException.
	 */
	public Integer getCount()
	{
		return count;
	}

	public Double getPrice()
	{
		return price;
	}

	public Byte getStatus()
	{
		return status;
	}
}
