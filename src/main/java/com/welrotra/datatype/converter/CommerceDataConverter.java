/*
 * Each convert builds a new target and calls one setter per field from the source's getters; the
 * item-list helpers build new ArrayLists, so no item list object is shared between source and
 * target. Order conversion fans out: it calls the private list helpers, they call the per-item
 * converts, and convert(CsOrderItem) calls convert(CsProduct) for its Product. All methods are
 * static and keep no state, so they can be called in any order. Because every public method is an
 * overload named convert, a bare null argument is ambiguous and doesn't compile; a typed null
 * returns null.
 */
package com.welrotra.datatype.converter;

import com.fennetor.protocol.CsCoupon;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsMerchantMoneyUpdateLog;
import com.fennetor.protocol.CsMerchantOutcome;
import com.fennetor.protocol.CsMerchantReward;
import com.fennetor.protocol.CsMerchantWithdraw;
import com.fennetor.protocol.CsNotice;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsOrderItem;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductCorrect;
import com.fennetor.protocol.CsRechargeItem;
import com.welrotra.datatype.Notice;
import com.welrotra.datatype.ProductCorrect;
import com.welrotra.datatype.commerce.Coupon;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.MerchantMoneyUpdateLog;
import com.welrotra.datatype.commerce.MerchantOutcome;
import com.welrotra.datatype.commerce.MerchantReward;
import com.welrotra.datatype.commerce.MerchantWithdraw;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.commerce.OrderItem;
import com.welrotra.datatype.commerce.Product;
import com.welrotra.datatype.commerce.RechargeItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Copies orders, products, corrections and money records between the wire classes of
 * com.fennetor.protocol and the app's own data types, field by field, for every field both sides
 * hold. Each convert gives null for null. An order's deliverer goes through UserDataConverter;
 * the employee is the wire object itself. An order's product items come only from the wire (the
 * app sends none).
 */
public class CommerceDataConverter
{
	/**
	 * Copies every scalar field of the wire order, then converts the three nested parts last; a
	 * new field on Order needs a line here and in the reverse method, or it stays null after a
	 * round trip.
	 */
	public static Order convert(CsOrder src)
	{
		if (src == null)
		{
			return null;
		}
		Order dst = new Order();
		dst.setId(src.getId());
		dst.setDisplayOrderId(src.getDisplayOrderId());
		dst.setType(src.getType());
		dst.setStatus(src.getStatus());
		dst.setPayWay(src.getPayWay());
		dst.setDestPayway(src.getDestPayway());
		dst.setCustomerId(src.getCustomerId());
		dst.setCustomerName(src.getCustomerName());
		dst.setCustomerPhone(src.getCustomerPhone());
		dst.setCustomerAddress(src.getCustomerAddress());
		dst.setCustomerPhoto(src.getCustomerPhoto());
		dst.setCustomerHxId(src.getCustomerHxId());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setComment(src.getComment());
		dst.setDeliverTime(src.getDeliverTime());
		dst.setDeliverDistance(src.getDeliverDistance());
		dst.setTotalPrice(src.getTotalPrice());
		dst.setDeliverFee(src.getDeliverFee());
		dst.setActivityMoney(src.getActivityMoney());
		dst.setCreateTime(src.getCreateTime());
		dst.setDeliverId(src.getDeliverId());
		dst.setDeliverName(src.getDeliverName());
		dst.setDeliverPhone(src.getDeliverPhone());
		dst.setEmployee(src.getEmployee());
		// Read through getNeedSendCode here, while the reverse method reads Order's
		// isNeedSendCode.
		dst.setNeedSendCode(src.getNeedSendCode());
		dst.setDoneOrderWithoutCodeEnable(src.getDoneOrderWithoutCodeEnable());
		dst.setMerchantSnatchTag(src.getMerchantSnatchTag());
		dst.setCancelCodeDesc(src.getCancelCodeDesc());
		// The deliverer object is converted by UserDataConverter, while deliverId, deliverName and
		// deliverPhone above are copied flat; the two are not checked against each other.
		dst.setDeliverUser(UserDataConverter.convert(src.getDeliverUser()));
		// Both item lists keep their order and size; a null list stays null and an empty list
		// becomes a new empty ArrayList.
		dst.setOrderItems(convertOrderItems(src.getOrderItems()));
		dst.setDaisongOrderItems(convertDaisongOrderItems(src.getDaisongOrderItems()));
		return dst;
	}

	/**
	 * Mirrors the method above field for field, so an Order converted from a CsOrder and back
	 * carries the same scalar values and destination items.
	 */
	public static CsOrder convert(Order src)
	{
		if (src == null)
		{
			return null;
		}
		CsOrder dst = new CsOrder();
		dst.setId(src.getId());
		dst.setDisplayOrderId(src.getDisplayOrderId());
		dst.setType(src.getType());
		dst.setStatus(src.getStatus());
		dst.setPayWay(src.getPayWay());
		dst.setDestPayway(src.getDestPayway());
		dst.setCustomerId(src.getCustomerId());
		dst.setCustomerName(src.getCustomerName());
		dst.setCustomerPhone(src.getCustomerPhone());
		dst.setCustomerAddress(src.getCustomerAddress());
		dst.setCustomerPhoto(src.getCustomerPhoto());
		dst.setCustomerHxId(src.getCustomerHxId());
		dst.setLatitude(src.getLatitude());
		dst.setLongitude(src.getLongitude());
		dst.setComment(src.getComment());
		dst.setDeliverTime(src.getDeliverTime());
		dst.setDeliverDistance(src.getDeliverDistance());
		dst.setTotalPrice(src.getTotalPrice());
		dst.setDeliverFee(src.getDeliverFee());
		dst.setActivityMoney(src.getActivityMoney());
		dst.setCreateTime(src.getCreateTime());
		dst.setDeliverId(src.getDeliverId());
		dst.setDeliverName(src.getDeliverName());
		dst.setDeliverPhone(src.getDeliverPhone());
		dst.setEmployee(src.getEmployee());
		dst.setNeedSendCode(src.isNeedSendCode());
		dst.setDoneOrderWithoutCodeEnable(src.getDoneOrderWithoutCodeEnable());
		dst.setMerchantSnatchTag(src.getMerchantSnatchTag());
		dst.setCancelCodeDesc(src.getCancelCodeDesc());
		dst.setDeliverUser(UserDataConverter.convert(src.getDeliverUser()));
		dst.setDaisongOrderItems(convertCsDaisongOrderItems(src.getDaisongOrderItems()));
		return dst;
	}

	/**
	 * Reached only through convertOrderItems; the Product inside is converted by the public
	 * convert(CsProduct), chosen by the static type of getProduct().
	 */
	private static OrderItem convert(CsOrderItem src)
	{
		if (src == null)
		{
			return null;
		}
		OrderItem dst = new OrderItem();
		dst.setId(src.getId());
		dst.setOrderId(src.getOrderId());
		dst.setProduct(convert(src.getProduct()));
		dst.setCount(src.getCount());
		dst.setPrice(src.getPrice());
		dst.setStatus(src.getStatus());
		return dst;
	}

	/**
	 * Walks the list in order and converts each item; a null element becomes a null entry, not a
	 * skipped one, so [a, null, b] yields [A, null, B] and indexes still line up with the source.
	 */
	private static List<OrderItem> convertOrderItems(List<CsOrderItem> src)
	{
		if (src == null)
		{
			return null;
		}
		// A new list on each call, so adding to the result never changes the wire list.
		List<OrderItem> dst = new ArrayList<OrderItem>();
		for (CsOrderItem item : src)
		{
			dst.add(convert(item));
		}
		return dst;
	}

	/**
	 * Copies the nine product and destination fields one to one; the reverse method below copies
	 * the same nine, so a destination keeps these values through a round trip.
	 */
	private static DaisongOrderItem convert(CsDaisongOrderItem src)
	{
		if (src == null)
		{
			return null;
		}
		DaisongOrderItem dst = new DaisongOrderItem();
		dst.setProductName(src.getProductName());
		dst.setPrice(src.getPrice());
		dst.setPhotoUrls(src.getPhotoUrls());
		dst.setDestName(src.getDestName());
		dst.setDestPhone(src.getDestPhone());
		dst.setDestCity(src.getDestCity());
		dst.setDestAddress(src.getDestAddress());
		dst.setDestLatitude(src.getDestLatitude());
		dst.setDestLongitude(src.getDestLongitude());
		return dst;
	}

	/**
	 * Used only by convertCsDaisongOrderItems when an Order goes back to the wire.
	 */
	private static CsDaisongOrderItem convert(DaisongOrderItem src)
	{
		if (src == null)
		{
			return null;
		}
		CsDaisongOrderItem dst = new CsDaisongOrderItem();
		dst.setProductName(src.getProductName());
		dst.setPrice(src.getPrice());
		dst.setPhotoUrls(src.getPhotoUrls());
		dst.setDestName(src.getDestName());
		dst.setDestPhone(src.getDestPhone());
		dst.setDestCity(src.getDestCity());
		dst.setDestAddress(src.getDestAddress());
		dst.setDestLatitude(src.getDestLatitude());
		dst.setDestLongitude(src.getDestLongitude());
		return dst;
	}

	/**
	 * Same walk as convertOrderItems: order and size are kept and null entries stay null.
	 */
	private static List<DaisongOrderItem> convertDaisongOrderItems(List<CsDaisongOrderItem> src)
	{
		if (src == null)
		{
			return null;
		}
		List<DaisongOrderItem> dst = new ArrayList<DaisongOrderItem>();
		for (CsDaisongOrderItem item : src)
		{
			dst.add(convert(item));
		}
		return dst;
	}

	/**
	 * Builds the wire list for convert(Order); a null list gives null, so null rather than an
	 * empty list is passed to setDaisongOrderItems.
	 */
	private static List<CsDaisongOrderItem> convertCsDaisongOrderItems(List<DaisongOrderItem> src)
	{
		if (src == null)
		{
			return null;
		}
		List<CsDaisongOrderItem> dst = new ArrayList<CsDaisongOrderItem>();
		for (DaisongOrderItem item : src)
		{
			dst.add(convert(item));
		}
		return dst;
	}

	/**
	 * Copies all nineteen product fields; the reverse method sets the same nineteen in a different
	 * order, so a field added to Product needs a line in both.
	 */
	public static Product convert(CsProduct src)
	{
		if (src == null)
		{
			return null;
		}
		Product dst = new Product();
		dst.setId(src.getId());
		dst.setMerchantId(src.getMerchantId());
		dst.setMerchantName(src.getMerchantName());
		dst.setMerchantLatitude(src.getMerchantLatitude());
		dst.setMerchantLongitude(src.getMerchantLongitude());
		dst.setName(src.getName());
		dst.setDescription(src.getDescription());
		dst.setUnit(src.getUnit());
		dst.setTag(src.getTag());
		dst.setAttribute(src.getAttribute());
		dst.setPrice(src.getPrice());
		dst.setOriginPrice(src.getOriginPrice());
		dst.setRealOriginPrice(src.getRealOriginPrice());
		dst.setPackageFee(src.getPackageFee());
		dst.setStock(src.getStock());
		dst.setPhotoUrl(src.getPhotoUrl());
		dst.setLargePhotoUrl(src.getLargePhotoUrl());
		dst.setAvailableStatus(src.getAvailableStatus());
		dst.setPromotionType(src.getPromotionType());
		return dst;
	}

	/**
	 * Setter order here differs from the method above, so compare by field name, not by position,
	 * when checking that the two match.
	 */
	public static CsProduct convert(Product src)
	{
		if (src == null)
		{
			return null;
		}
		CsProduct dst = new CsProduct();
		dst.setStock(src.getStock());
		dst.setName(src.getName());
		dst.setDescription(src.getDescription());
		dst.setUnit(src.getUnit());
		dst.setPhotoUrl(src.getPhotoUrl());
		dst.setId(src.getId());
		dst.setPrice(src.getPrice());
		dst.setLargePhotoUrl(src.getLargePhotoUrl());
		dst.setOriginPrice(src.getOriginPrice());
		dst.setAvailableStatus(src.getAvailableStatus());
		dst.setPromotionType(src.getPromotionType());
		dst.setRealOriginPrice(src.getRealOriginPrice());
		dst.setMerchantId(src.getMerchantId());
		dst.setMerchantName(src.getMerchantName());
		dst.setMerchantLatitude(src.getMerchantLatitude());
		dst.setMerchantLongitude(src.getMerchantLongitude());
		dst.setPackageFee(src.getPackageFee());
		dst.setAttribute(src.getAttribute());
		dst.setTag(src.getTag());
		return dst;
	}

	/**
	 * Copies the seventeen correction fields, createTime included as given; the reverse method
	 * lists the same fields in the same order, so the two can be checked line by line.
	 */
	public static ProductCorrect convert(CsProductCorrect src)
	{
		if (src == null)
		{
			return null;
		}
		ProductCorrect dst = new ProductCorrect();
		dst.setId(src.getId());
		dst.setType(src.getType());
		dst.setStatus(src.getStatus());
		dst.setDeliverId(src.getDeliverId());
		dst.setMerchantId(src.getMerchantId());
		dst.setMerchantName(src.getMerchantName());
		dst.setOrderId(src.getOrderId());
		dst.setOrderItemId(src.getOrderItemId());
		dst.setProductId(src.getProductId());
		dst.setProductName(src.getProductName());
		dst.setProductCount(src.getProductCount());
		dst.setWrongPrice(src.getWrongPrice());
		dst.setRightPrice(src.getRightPrice());
		dst.setReturnMoney(src.getReturnMoney());
		dst.setPhotoUrl(src.getPhotoUrl());
		dst.setComment(src.getComment());
		dst.setCreateTime(src.getCreateTime());
		return dst;
	}

	public static CsProductCorrect convert(ProductCorrect src)
	{
		if (src == null)
		{
			return null;
		}
		CsProductCorrect dst = new CsProductCorrect();
		dst.setId(src.getId());
		dst.setType(src.getType());
		dst.setStatus(src.getStatus());
		dst.setDeliverId(src.getDeliverId());
		dst.setMerchantId(src.getMerchantId());
		dst.setMerchantName(src.getMerchantName());
		dst.setOrderId(src.getOrderId());
		dst.setOrderItemId(src.getOrderItemId());
		dst.setProductId(src.getProductId());
		dst.setProductName(src.getProductName());
		dst.setProductCount(src.getProductCount());
		dst.setWrongPrice(src.getWrongPrice());
		dst.setRightPrice(src.getRightPrice());
		dst.setReturnMoney(src.getReturnMoney());
		dst.setPhotoUrl(src.getPhotoUrl());
		dst.setComment(src.getComment());
		dst.setCreateTime(src.getCreateTime());
		return dst;
	}

	/**
	 * Only title, link and creation time are copied, and there is no reverse method. The time
	 * comes from getLcreateTime as a Long and is made a Date: 2500 gives a Date whose getTime() is
	 * 2500, and a null Long gives a null time instead of an unboxing NullPointerException.
	 */
	public static Notice convert(CsNotice src)
	{
		if (src == null)
		{
			return null;
		}
		Notice dst = new Notice();
		dst.setTitle(src.getTitle());
		dst.setLinkUrl(src.getLinkUrl());
		dst.setCreateTime((src.getLcreateTime() == null) ? null : new Date(src.getLcreateTime().longValue()));
		return dst;
	}

	/**
	 * Four fields copied as they are; nothing compares rechargeMoney with usableMoney.
	 */
	public static RechargeItem convert(CsRechargeItem src)
	{
		if (src == null)
		{
			return null;
		}
		RechargeItem dst = new RechargeItem();
		dst.setId(src.getId());
		dst.setDescription(src.getDescription());
		dst.setRechargeMoney(src.getRechargeMoney());
		dst.setUsableMoney(src.getUsableMoney());
		return dst;
	}

	/**
	 * createTime is copied as the wire Long with no conversion to Date, unlike convert(CsNotice).
	 */
	public static MerchantMoneyUpdateLog convert(CsMerchantMoneyUpdateLog src)
	{
		if (src == null)
		{
			return null;
		}
		MerchantMoneyUpdateLog dst = new MerchantMoneyUpdateLog();
		dst.setOrderId(src.getOrderId());
		dst.setDescription(src.getDescription());
		dst.setMoney(src.getMoney());
		dst.setExtraMoney(src.getExtraMoney());
		dst.setCreateTime(src.getCreateTime());
		return dst;
	}

	/**
	 * Copies six money and time fields as they are; no value is recomputed from another.
	 */
	public static MerchantOutcome convert(CsMerchantOutcome src)
	{
		if (src == null)
		{
			return null;
		}
		MerchantOutcome dst = new MerchantOutcome();
		dst.setOrderId(src.getOrderId());
		dst.setOutcome(src.getOutcome());
		dst.setRawOutcome(src.getRawOutcome());
		dst.setActivityMoney(src.getActivityMoney());
		dst.setPriceRate(src.getPriceRate());
		dst.setCreateTime(src.getCreateTime());
		return dst;
	}

	/**
	 * id, description, money and createTime go across unchanged, with createTime staying a Long.
	 */
	public static MerchantReward convert(CsMerchantReward src)
	{
		if (src == null)
		{
			return null;
		}
		MerchantReward dst = new MerchantReward();
		dst.setId(src.getId());
		dst.setDescription(src.getDescription());
		dst.setMoney(src.getMoney());
		dst.setCreateTime(src.getCreateTime());
		return dst;
	}

	/**
	 * The three times go across as the Long values MerchantWithdraw stores, with no Date made
	 * here.
	 */
	public static MerchantWithdraw convert(CsMerchantWithdraw src)
	{
		if (src == null)
		{
			return null;
		}
		MerchantWithdraw dst = new MerchantWithdraw();
		dst.setId(src.getId());
		dst.setMoney(src.getMoney());
		dst.setStatus(src.getStatus());
		dst.setCreateTime(src.getCreateTime());
		dst.setInitialProcessTime(src.getInitialProcessTime());
		dst.setEndTime(src.getEndTime());
		dst.setFailReason(src.getFailReason());
		dst.setFailTip(src.getFailTip());
		dst.setLinkUrl(src.getLinkUrl());
		return dst;
	}

	/**
	 * Coupon holds no field yet (the screens only count coupons), so nothing is copied.
	 */
	public static Coupon convert(CsCoupon src)
	{
		if (src == null)
		{
			return null;
		}
		// A new Coupon is returned for every non-null input, so converting 5 wire coupons one by
		// one gives 5 Coupons and the count stays right.
		Coupon dst = new Coupon();
		return dst;
	}
}
