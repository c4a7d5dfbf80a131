/*
 * Collects the ids, the offer, the pay way, the item and the amounts of a recharge order. It has
 * setters only, so its fields are read by reflection when it is written to JSON.
 */
package com.fennetor.protocol;

public class CsRechargeOrderRequest
{
	private Long userId;
	private Long merchantId;
	private Integer deliverId;
	private Integer activityId;
	private Byte activityType;
	private Byte payWay;
	/**
	 * The item id and the two amounts are set separately; nothing here checks that they match a
	 * CsRechargeItem.
	 */
	private Integer rechargeItemId;
	/**
	 * Doubles, so amounts such as 0.1 are not exact in binary.
	 */
	private Double rechargeMoney;
	private Double usableMoney;
	private String wxPayParams;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public void setActivityType(Byte activityType) {
		this.activityType = activityType;
	}

	public void setPayWay(Byte payWay) {
		this.payWay = payWay;
	}

	public void setRechargeItemId(Integer rechargeItemId) {
		this.rechargeItemId = rechargeItemId;
	}

	public void setRechargeMoney(Double rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public void setUsableMoney(Double usableMoney) {
		this.usableMoney = usableMoney;
	}

	public void setWxPayParams(String wxPayParams) {
		this.wxPayParams = wxPayParams;
	}
}
