/*
 * One request body for every change to an order's state. operation names the change, and the other
 * fields carry whatever that change needs, from the courier's position to codes and a photo. The
 * fields have setters only, and unset ones stay null.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsCommerceOrderUpdateRequest
{
	/**
	 * Gson sends each Operation by its constant name. Reordering the constants leaves the wire
	 * values alone, but renaming one changes what the request sends.
	 */
	public enum Operation {
		Accept, Done, Cancel, Replace, AcceptPaidan, RejectPaidan, Pickup, Reject, PreReject, StartQueueUp, ZhuanXiangAccept, FinishPaidui, MerchantAccept, MerchantReject, MerchantPickup, MerchantDone, MerchantCancel, CorrectLocation
	}

	private Operation operation;
	private Long orderId;
	private Long merchantId;
	private Long deliverId;
	private String deliverName;
	private String deliverPhone;
	private Double latitude;
	private Double longitude;
	private String rejectReason;
	/**
	 * The setter keeps the caller's list by reference, not a copy. Changing that list before the
	 * body is serialized changes what goes out.
	 */
	private List<String> cancelReasons;
	private Double productPrice;
	private Boolean isFromOrderList;
	private String code;
	private String photoUrl;
	private String sendCode;
	/**
	 * terminal_num and take_code keep underscore names. Gson uses field names as JSON keys by
	 * default, so renaming these fields changes the body's keys.
	 */
	private String terminal_num;
	private String take_code;
	private String pickupCode;

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setDeliverId(Long deliverId) {
		this.deliverId = deliverId;
	}

	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	public void setDeliverPhone(String deliverPhone) {
		this.deliverPhone = deliverPhone;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setCancelReasons(List<String> cancelReasons) {
		this.cancelReasons = cancelReasons;
	}

	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}

	public void setIsFromOrderList(Boolean isFromOrderList) {
		this.isFromOrderList = isFromOrderList;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setSendCode(String sendCode) {
		this.sendCode = sendCode;
	}

	public void setTerminal_num(String terminal_num) {
		this.terminal_num = terminal_num;
	}

	public void setTake_code(String take_code) {
		this.take_code = take_code;
	}

	public void setPickupCode(String pickupCode) {
		this.pickupCode = pickupCode;
	}
}
