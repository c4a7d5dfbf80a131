/*
 * Mutable bean for one price correction record, with a getter and a setter for each field and no
 * logic or checks. It links the correction to its merchant, order, order line and product by id.
 * It also keeps copies of names and counts beside those ids, so the copies can differ from the
 * records they point to. All fields are boxed and default to null.
 */
package com.fennetor.protocol;

import java.io.Serializable;

/**
 * A correction of a product's price reported by a courier. createTime is in epoch
 * milliseconds.
 */
public class CsProductCorrect implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Long id = null;
	/**
	 * type and status are Byte codes between -128 and 127; their meanings are not fixed in this
	 * class.
	 */
	private Byte type = null;
	private Byte status = null;
	/**
	 * An Integer while the other ids are Long, so a Long id cannot be stored here without
	 * narrowing.
	 */
	private Integer deliverId = null;
	private Long merchantId = null;
	private String merchantName = null;
	private Long orderId = null;
	private Long orderItemId = null;
	private Long productId = null;
	private String productName = null;
	private Integer productCount = null;
	/**
	 * Wrong and right price as boxed doubles. Nothing here derives returnMoney from them, so all
	 * three are stored as sent.
	 */
	private Double wrongPrice = null;
	private Double rightPrice = null;
	private Double returnMoney = null;
	/**
	 * Photo link kept as a plain string with no format check.
	 */
	private String photoUrl = null;
	private String comment = null;
	/**
	 * Boxed Long, so check for null before converting; dividing by 1000 gives seconds, e.g. 90000
	 * gives 90.
	 */
	private Long createTime = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Byte getType()
	{
		return type;
	}

	public void setType(Byte type)
	{
		this.type = type;
	}

	public Byte getStatus()
	{
		return status;
	}

	public void setStatus(Byte status)
	{
		this.status = status;
	}

	public Integer getDeliverId()
	{
		return deliverId;
	}

	public void setDeliverId(Integer deliverId)
	{
		this.deliverId = deliverId;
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

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public Long getOrderItemId()
	{
		return orderItemId;
	}

	public void setOrderItemId(Long orderItemId)
	{
		this.orderItemId = orderItemId;
	}

	public Long getProductId()
	{
		return productId;
	}

	public void setProductId(Long productId)
	{
		this.productId = productId;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public Integer getProductCount()
	{
		return productCount;
	}

	public void setProductCount(Integer productCount)
	{
		this.productCount = productCount;
	}

	public Double getWrongPrice()
	{
		return wrongPrice;
	}

	public void setWrongPrice(Double wrongPrice)
	{
		this.wrongPrice = wrongPrice;
	}

	public Double getRightPrice()
	{
		return rightPrice;
	}

	public void setRightPrice(Double rightPrice)
	{
		this.rightPrice = rightPrice;
	}

	public Double getReturnMoney()
	{
		return returnMoney;
	}

	public void setReturnMoney(Double returnMoney)
	{
		this.returnMoney = returnMoney;
	}

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}
}
