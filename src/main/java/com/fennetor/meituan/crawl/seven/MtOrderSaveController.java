/*
 * Filters a fetched batch of orders, fills in hidden recipient details through
 * SevenGetOrder.privateData, and keeps the result in a process-wide map keyed by order id, which
 * getAllOrdersStr turns into JSON. saveOrder, removeOrder and getAllOrdersStr lock on the class.
 * saveOrders itself takes no lock and only holds it for each order, inside saveOrder. The
 * private-data request runs inside saveOrders' loop, so it blocks the calling thread once for each
 * order that needs it.
 */
package com.fennetor.meituan.crawl.seven;

import android.content.Context;

import com.fennetor.meituan.crawl.seven.crawl.SevenGetOrder;
import com.fennetor.meituan.crawl.seven.entity.BaseResponse;
import com.fennetor.meituan.crawl.seven.entity.MtOrder;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.PrivateOrderData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the fetched platform orders for the app's run, one per order id, in the order they were
 * first saved; a later fetch of the same order replaces it in place.
 */
public class MtOrderSaveController {

	/**
	 * Static and never cleared here, so entries last as long as the class is loaded; removeOrder
	 * is the only way one leaves.
	 */
	private static final Map<Long, MtOrder> orders = new LinkedHashMap<>();

	public static synchronized void saveOrder(MtOrder mtOrder) {
		// LinkedHashMap accepts a null key, so all orders without an id share one slot.
		orders.put(mtOrder.getId(), mtOrder);
	}

	/**
	 * Saves the fetched orders that can be taken, those that need private data with their
	 * recipient's phone and address fetched first, and answers the saved ones.
	 */
	public static List<MtOrder> saveOrders(Context context, List<MtOrder> mtOrders, PoiData poiData, WmUser wmUser) {
		List<MtOrder> saved = new ArrayList<>();
		if (mtOrders != null) {
			for (MtOrder mtOrder : mtOrders) {
				// An order with canConsume false is neither returned nor stored; false is also
				// what a reply without that key gives.
				if (!mtOrder.canConsume()) {
					continue;
				}
				if (mtOrder.needsPrivateData()) {
					BaseResponse<PrivateOrderData> resPrivateData = SevenGetOrder.privateData(context, poiData, wmUser, mtOrder.getOrderIdView());
					// A failed or unreachable private-data call does not stop the save: the order
					// is still kept with whatever phone and address it came with.
					if (resPrivateData != null && resPrivateData.isSuccess()) {
						PrivateOrderData pData = resPrivateData.getData();
						if (pData != null) {
							mtOrder.setRecipientPhone(pData.getRecipientPhone());
							mtOrder.setRecipientAddress(pData.getRecipientAddress());
						}
					}
				}
				saved.add(mtOrder);
				saveOrder(mtOrder);
			}
		}
		// Empty, never null, when mtOrders is null or no order passed the filter.
		return saved;
	}

	public static synchronized void removeOrder(MtOrder mtOrder) {
		orders.remove(mtOrder.getId());
	}

	/**
	 * The saved orders as one JSON list ("[]" when there are none).
	 */
	public static synchronized String getAllOrdersStr() {
		return new Gson().toJson(new ArrayList<>(orders.values()));
	}
}
