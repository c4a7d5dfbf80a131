/*
 * Serializable order record holding identity, codes, customer, location, money, times, courier,
 * employee, item lists and code flags, each a boxed field or reference with a plain getter and
 * setter and no logic between them.
 */
package com.fennetor.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * An order, of a shop or of a delivery merchant. Times (createTime, acceptTime, endTime) are in
 * epoch milliseconds; status, type and the pay ways are the server's codes.
 * CommerceDataConverter copies it to and from com.welrotra.datatype.commerce.Order.
 */
public class CsOrder implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps streams written before a compatible change, such as an added
	 * field, readable; changing a field's type makes reading them fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is the Long key and displayOrderId a separate String; nothing here derives one from the
	 * other.
	 */
	private Long id = null;
	private String displayOrderId = null;
	/**
	 * Byte codes: o.getStatus() == code, with a byte code, unboxes and throws NullPointerException
	 * when status is null, so check for null first or compare with equals.
	 */
	private Byte type = null;
	private Byte status = null;
	/**
	 * payWay and destPayway are two separate Byte codes; the class sets neither from the other.
	 */
	private Byte payWay = null;
	private Byte destPayway = null;
	private Long customerId = null;
	private String customerName = null;
	private String customerPhone = null;
	private String customerAddress = null;
	private String customerPhoto = null;
	private String customerHxId = null;
	/**
	 * latitude and longitude are separate boxed values, so one can be set while the other is null.
	 */
	private Double latitude = null;
	private Double longitude = null;
	private String comment = null;
	/**
	 * deliverTime is a String, unlike the Long epoch times further down, and deliverDistance is a
	 * Double with no unit fixed here.
	 */
	private String deliverTime = null;
	private Double deliverDistance = null;
	private String deliveryTag = null;
	private String photoUrl = null;
	/**
	 * totalFee, totalPrice, deliverFee, tipFee and couponMoney are independent fields; the class
	 * neither sums them nor checks that they agree.
	 */
	private Double totalFee = null;
	private Double totalPrice = null;
	private Double deliverFee = null;
	private Double tipFee = null;
	private Double couponMoney = null;
	/**
	 * activityMoney is a Float while the other amounts are Double, so arithmetic that mixes them
	 * widens it and shows float rounding: 0.1f becomes 0.10000000149011612.
	 */
	private Float activityMoney = null;
	/**
	 * accountCouponId is an Integer, and no link to couponMoney is enforced here.
	 */
	private Integer accountCouponId = null;
	private Integer linmi = null;
	/**
	 * Each time may be null, for instance before it is set, so convert it only after a null check.
	 */
	private Long createTime = null;
	private Long acceptTime = null;
	private Long endTime = null;
	/**
	 * Courier data appears twice, as deliverId, deliverName and deliverPhone and as the
	 * deliverUser object; the setters keep them apart and never sync one from the other.
	 */
	private Long deliverId = null;
	private String deliverName = null;
	private String deliverPhone = null;
	/**
	 * Java serialization writes these nested objects too, so a non-null CsDeliverUser, CsEmployee
	 * or list element whose class is not Serializable makes writing the order throw
	 * NotSerializableException; null references are written without that need.
	 */
	private CsDeliverUser deliverUser = null;
	private CsEmployee employee = null;
	/**
	 * Both item lists are stored and returned by reference, so changes a caller makes to a
	 * returned list change this order.
	 */
	private List<CsOrderItem> orderItems = null;
	private List<CsDaisongOrderItem> daisongOrderItems = null;
	/**
	 * Boxed flags: Boolean.TRUE.equals(o.getNeedSendCode()) treats null as false, where if
	 * (o.getNeedSendCode()) would throw.
	 */
	private Boolean needSendCode = null;
	private Boolean doneOrderWithoutCodeEnable = null;
	/**
	 * Plain strings, with no format checked here.
	 */
	private String merchantSnatchTag = null;
	private String cancelCodeDesc = null;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getDisplayOrderId()
	{
		return displayOrderId;
	}

	public void setDisplayOrderId(String displayOrderId)
	{
		this.displayOrderId = displayOrderId;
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

	public Byte getPayWay()
	{
		return payWay;
	}

	public void setPayWay(Byte payWay)
	{
		this.payWay = payWay;
	}

	public Byte getDestPayway()
	{
		return destPayway;
	}

	public void setDestPayway(Byte destPayway)
	{
		this.destPayway = destPayway;
	}

	public Long getCustomerId()
	{
		return customerId;
	}

	public void setCustomerId(Long customerId)
	{
		this.customerId = customerId;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getCustomerPhone()
	{
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone)
	{
		this.customerPhone = customerPhone;
	}

	public String getCustomerAddress()
	{
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress)
	{
		this.customerAddress = customerAddress;
	}

	public String getCustomerPhoto()
	{
		return customerPhoto;
	}

	public void setCustomerPhoto(String customerPhoto)
	{
		this.customerPhoto = customerPhoto;
	}

	public String getCustomerHxId()
	{
		return customerHxId;
	}

	public void setCustomerHxId(String customerHxId)
	{
		this.customerHxId = customerHxId;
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

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getDeliverTime()
	{
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime)
	{
		this.deliverTime = deliverTime;
	}

	public Double getDeliverDistance()
	{
		return deliverDistance;
	}

	public void setDeliverDistance(Double deliverDistance)
	{
		this.deliverDistance = deliverDistance;
	}

	public String getDeliveryTag()
	{
		return deliveryTag;
	}

	public void setDeliveryTag(String deliveryTag)
	{
		this.deliveryTag = deliveryTag;
	}

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	public Double getTotalFee()
	{
		return totalFee;
	}

	public void setTotalFee(Double totalFee)
	{
		this.totalFee = totalFee;
	}

	public Double getTotalPrice()
	{
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public Double getDeliverFee()
	{
		return deliverFee;
	}

	public void setDeliverFee(Double deliverFee)
	{
		this.deliverFee = deliverFee;
	}

	public Double getTipFee()
	{
		return tipFee;
	}

	public void setTipFee(Double tipFee)
	{
		this.tipFee = tipFee;
	}

	public Double getCouponMoney()
	{
		return couponMoney;
	}

	public void setCouponMoney(Double couponMoney)
	{
		this.couponMoney = couponMoney;
	}

	public Float getActivityMoney()
	{
		return activityMoney;
	}

	public void setActivityMoney(Float activityMoney)
	{
		this.activityMoney = activityMoney;
	}

	public Integer getAccountCouponId()
	{
		return accountCouponId;
	}

	public void setAccountCouponId(Integer accountCouponId)
	{
		this.accountCouponId = accountCouponId;
	}

	public Integer getLinmi()
	{
		return linmi;
	}

	public void setLinmi(Integer linmi)
	{
		this.linmi = linmi;
	}

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}

	public Long getAcceptTime()
	{
		return acceptTime;
	}

	public void setAcceptTime(Long acceptTime)
	{
		this.acceptTime = acceptTime;
	}

	public Long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Long endTime)
	{
		this.endTime = endTime;
	}

	public Long getDeliverId()
	{
		return deliverId;
	}

	public void setDeliverId(Long deliverId)
	{
		this.deliverId = deliverId;
	}

	public String getDeliverName()
	{
		return deliverName;
	}

	public void setDeliverName(String deliverName)
	{
		this.deliverName = deliverName;
	}

	public String getDeliverPhone()
	{
		return deliverPhone;
	}

	public void setDeliverPhone(String deliverPhone)
	{
		this.deliverPhone = deliverPhone;
	}

	public CsDeliverUser getDeliverUser()
	{
		return deliverUser;
	}

	public void setDeliverUser(CsDeliverUser deliverUser)
	{
		this.deliverUser = deliverUser;
	}

	public CsEmployee getEmployee()
	{
		return employee;
	}

	public void setEmployee(CsEmployee employee)
	{
		this.employee = employee;
	}

	public List<CsOrderItem> getOrderItems()
	{
		return orderItems;
	}

	public void setOrderItems(List<CsOrderItem> orderItems)
	{
		this.orderItems = orderItems;
	}

	public List<CsDaisongOrderItem> getDaisongOrderItems()
	{
		return daisongOrderItems;
	}

	public void setDaisongOrderItems(List<CsDaisongOrderItem> daisongOrderItems)
	{
		this.daisongOrderItems = daisongOrderItems;
	}

	public Boolean getNeedSendCode()
	{
		return needSendCode;
	}

	public void setNeedSendCode(Boolean needSendCode)
	{
		this.needSendCode = needSendCode;
	}

	public Boolean getDoneOrderWithoutCodeEnable()
	{
		return doneOrderWithoutCodeEnable;
	}

	public void setDoneOrderWithoutCodeEnable(Boolean doneOrderWithoutCodeEnable)
	{
		this.doneOrderWithoutCodeEnable = doneOrderWithoutCodeEnable;
	}

	public String getMerchantSnatchTag()
	{
		return merchantSnatchTag;
	}

	public void setMerchantSnatchTag(String merchantSnatchTag)
	{
		this.merchantSnatchTag = merchantSnatchTag;
	}

	public String getCancelCodeDesc()
	{
		return cancelCodeDesc;
	}

	public void setCancelCodeDesc(String cancelCodeDesc)
	{
		this.cancelCodeDesc = cancelCodeDesc;
	}
}
