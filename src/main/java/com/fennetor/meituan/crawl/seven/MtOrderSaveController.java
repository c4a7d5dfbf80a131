package com.fennetor.meituan.crawl.seven;

import com.fennetor.meituan.crawl.seven.entity.MtOrder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the fetched platform orders for the app's run, one per order id, in the order they were
 * first saved; a later fetch of the same order replaces it in place.
 */
public class MtOrderSaveController {

	private static final Map<Long, MtOrder> orders = new LinkedHashMap<>();

	public static synchronized void saveOrder(MtOrder mtOrder) {
		orders.put(mtOrder.getId(), mtOrder);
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
