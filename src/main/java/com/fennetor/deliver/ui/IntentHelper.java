/*
 * Static navigation helpers that build an explicit Intent for a target screen, attach extras under
 * fixed keys and start it from the given Context. Before creating an order, the entry points check
 * that the session merchant has a name, an address, coordinates and a profile with a name and a
 * phone number. If any of these is missing, they show an error toast and open the merchant address
 * editing screen instead. Otherwise they pick a starting page from the order type and, for an
 * existing order, prefill its first destination.
 */
package com.fennetor.deliver.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennetor.deliver.ui.activity.DsMakeOrderActivity;
import com.fennetor.deliver.ui.activity.DsOrderDetailActivity;
import com.fennetor.deliver.ui.activity.DsUpdateMerchantAddressActivity;
import com.fennetor.meituan.crawl.MtFastOrderListActivity;
import com.fennetor.meituan.crawl.MtOrderListActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsOneMoreOrder;
import com.fennetor.protocol.CsOrder;
import com.fennetor.v2.activity.ShowPicsActivity;

import java.util.ArrayList;

import unnamed.SessionStore;

public class IntentHelper {

    public static void gotoDsOrderDetail(Context activity, long orderId) {
        Intent intent = new Intent(activity, DsOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    public static void gotoShowPic(Context activity, ArrayList<String> picUrls) {
        gotoShowPic(activity, picUrls, 0);
    }

    /**
     * The list goes under the key picUrls and the position is passed unchanged under the key
     * position; the shorter overloads use 0, and the single-URL overload wraps its URL in a
     * one-element list.
     */
    public static void gotoShowPic(Context activity, ArrayList<String> picUrls, int position) {
        Intent intent = new Intent(activity, ShowPicsActivity.class);
        intent.putStringArrayListExtra("picUrls", picUrls);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public static void gotoShowPic(Context activity, String picUrl) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(picUrl);
        gotoShowPic(activity, urls);
    }

    /**
     * orderType must not be null, because byteValue is called on it; the overload without this
     * argument passes 2.
     */
    public static void gotoMakeOrder(Context activity, Byte orderType) {
        CsMerchant m = SessionStore.getMerchant();
        // The same completeness check is repeated in the CsOrder overload, so a change to one must
        // also be made in the other.
        if (m == null || TextUtils.isEmpty(m.getName())
                || TextUtils.isEmpty(m.getAddress())
                || m.getLatitude() == null || m.getLongitude() == null
                || m.getMerchantProfile() == null
                || TextUtils.isEmpty(m.getMerchantProfile().getName())
                || TextUtils.isEmpty(m.getMerchantProfile().getPhoneNumber())
                ) {
            Toast.makeText(activity, activity.getString(R.string.err_edit_merchant_info_first), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, DsUpdateMerchantAddressActivity.class));
        } else {
            Intent intent = new Intent(activity, DsMakeOrderActivity.class);
            // Maps the order type to a page: 8 gives page 2, 7 gives page 1, and 2 or any other
            // value stays on page 0.
            int initialPageIndex = 0;
            if (orderType.byteValue() == 8) {
                initialPageIndex = 2;
            } else if (orderType.byteValue() == 7) {
                initialPageIndex = 1;
            } else if (orderType.byteValue() == 2) {
                initialPageIndex = 0;
            }
            intent.putExtra("pageIndex", initialPageIndex);
            activity.startActivity(intent);
        }
    }

    public static void gotoMakeOrder(Context activity, CsOrder csOrder) {
        CsMerchant m = SessionStore.getMerchant();
        if (m == null || TextUtils.isEmpty(m.getName())
                || TextUtils.isEmpty(m.getAddress())
                || m.getLatitude() == null || m.getLongitude() == null
                || m.getMerchantProfile() == null
                || TextUtils.isEmpty(m.getMerchantProfile().getName())
                || TextUtils.isEmpty(m.getMerchantProfile().getPhoneNumber())
                ) {
            Toast.makeText(activity, activity.getString(R.string.err_edit_merchant_info_first), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, DsUpdateMerchantAddressActivity.class));
        } else {
            // Applies the same page mapping as the Byte overload to the order's dest payway; for
            // example, a value of 7 opens page 1.
            byte orderType = csOrder.getDestPayway();
            Intent intent = new Intent(activity, DsMakeOrderActivity.class);
            int initialPageIndex = 0;
            if (orderType == 8) {
                initialPageIndex = 2;
            } else if (orderType == 7) {
                initialPageIndex = 1;
            } else if (orderType == 2) {
                initialPageIndex = 0;
            }
            intent.putExtra("pageIndex", initialPageIndex);

            // 一键续单
            if (csOrder.getDaisongOrderItems() != null && csOrder
                    .getDaisongOrderItems().size() > 0) {
                // Only the first delivery item is used: its destination name, phone, address and
                // coordinates are copied into a CsOneMoreOrder and sent as the one_more_order
                // extra. Orders with a null or empty item list start without that extra.
                CsDaisongOrderItem item = (CsDaisongOrderItem) csOrder
                        .getDaisongOrderItems().get(0);
                CsOneMoreOrder oneMoreOrder = new CsOneMoreOrder();
                oneMoreOrder.setName(item.getDestName());
                oneMoreOrder.setPhone(item.getDestPhone());
                oneMoreOrder.setAddress(item.getDestAddress());
                oneMoreOrder.setDestLatitude(item.getDestLatitude());
                oneMoreOrder.setDestLongitude(item.getDestLongitude());
                intent.putExtra("one_more_order", oneMoreOrder);
            }
            activity.startActivity(intent);
        }
    }

    public static void gotoMakeOrder(Context activity) {
        // Defaults to type 2, which selects page 0.
        gotoMakeOrder(activity, Byte.valueOf((byte) 2));
    }

    public static void gotoMtOrderList(Context activity, boolean fromWeb){
        Intent intent = new Intent(activity, MtOrderListActivity.class);
        // Passes fromWeb as a boolean extra under a key of the same name.
        intent.putExtra("fromWeb", fromWeb);
        activity.startActivity(intent);
    }

    public static void gotoKfwMtOrderList(Context activity){
        activity.startActivity(new Intent(activity, MtFastOrderListActivity.class));
    }
}
