/*
 * Shows a merchant's pending third-party orders and lets the user ignore one, create one, create
 * all of them in turn, or toggle server-side auto ordering. Each web request carries a tag (61
 * info, 62 order list, 63 auto switch, 64 ignore, 65 create), and onResponse branches on that tag
 * when the reply arrives. mAllOrders is the shared state: each 62 reply replaces it, and each
 * successful 65 reply drops its head. A batch create is a chain in which each 65 reply sends the
 * create for the new head until the list is empty.
 */
package com.fennetor.meituan.crawl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsKfwRequest;
import com.fennetor.protocol.CsKfwResponse;
import com.fennetor.protocol.CsThirdPartyOrder;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_lq_mt_order)
public class MtFastOrderListActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {

    @ViewInject(R.id.mt_order_auto_tv)
    private TextView mAutoTv;

    /**
     * Mirrors the server's auto-order flag: the 61 reply sets it, and a tap flips it locally
     * before the switch request is sent.
     */
    private boolean mIsAuto = false;
    /**
     * True only while a batch chain runs; a single create from a list item clears it so that its
     * 65 reply shows a toast instead of sending the next create.
     */
    private boolean isCreateAllorder = false;
    /**
     * List size when the batch started, used as the denominator of the progress text.
     */
    private int allOrderNum = 0;
    /**
     * One-based count of the order currently being created in a batch, the numerator of the
     * progress text.
     */
    private int nowCreateIndex = 0;
    /**
     * Stays null until the first successful 62 reply, which never leaves it null.
     */
    private List<CsThirdPartyOrder> mAllOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("美团订单", "全部发单");
        setSelectionListener(this);

        // Progress is shown once for each of the two requests below, and the 61 and 62 replies
        // each hide it once.
        showNewDialogProgress();
        showNewDialogProgress();
        // 61 reads account info (the auto-order flag); 62 loads the order list.
        mWebApi.request(CsKfwRequest.Operation.GetInfo, null, null, 61, null);
        mWebApi.request(CsKfwRequest.Operation.GetOrders, null, null, 62, null);
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void makeAllOrder(View v) {
        // With a null or empty list, only a toast is shown and no request is sent.
        if (mAllOrders != null && mAllOrders.size() != 0) {
            CsThirdPartyOrder order = mAllOrders.get(0);
            isCreateAllorder = true;
            allOrderNum = mAllOrders.size();
            // Reset then incremented, so with 3 orders the first dialog reads "1/3".
            nowCreateIndex = 0;
            nowCreateIndex++;
            showNewDialogProgress("正在批量下单 " + nowCreateIndex + "/" + allOrderNum);
            // The 65 reply removes this head order and, while the batch flag holds, sends the
            // create for the next one.
            mWebApi.request(CsKfwRequest.Operation.CreateOrder, order.getThirdPartyOrderId(),null, 65, order.getId());
        } else {
            mHelper.showToast("订单列表为空");
        }
    }

    @Event(R.id.mt_order_refresh_tv)
    private void refreshOrder(View v) {
        showNewDialogProgress();
        mWebApi.request(CsKfwRequest.Operation.GetOrders, null, null, 62, null);
    }

    @Event(R.id.mt_order_auto_tv)
    private void autoMakeOrder(View v) {
        // The flag flips before the request, so the 63 reply's toast reports the new state.
        mIsAuto = !mIsAuto;
        mAutoTv.setSelected(mIsAuto);
        showNewDialogProgress();
        mWebApi.request(CsKfwRequest.Operation.AutoOrderSwitch, null, mIsAuto, 63, null);
    }

    /**
     * Left empty because this screen never loads pages; rows come only from 62 replies.
     */
    @Override
    protected void requestList(boolean refresh, int nextPageIndex) {
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean checked) {
        if (entry != null) {
            Intent intent = entry.getIntent();
            String action = intent.getAction();
            // The intent action carries the row button's choice, and only WrapperObj entries hold
            // an order.
            if (!TextUtils.isEmpty(action) && (entry instanceof WrapperObj)) {
                CsThirdPartyOrder third = null;
                try {
                    // If the cast fails, third stays null and the tap does nothing.
                    third = (CsThirdPartyOrder) ((WrapperObj) entry).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (third != null) {
                    // Ignore is tagged 64; its reply reloads the list.
                    if ("com.mt.order.ignore".equals(action)) {
                        showNewDialogProgress();
                        mWebApi.request(CsKfwRequest.Operation.OrderIgnore, third.getThirdPartyOrderId(), null, 64, third.getId());
                    } else if ("com.mt.order.add".equals(action)) {
                        // Ends any running batch, so this create's reply shows a toast instead of
                        // continuing a chain.
                        isCreateAllorder = false;
                        // The reply drops the head of the list, so the tapped order goes there.
                        mAllOrders.remove(third);
                        mAllOrders.add(0, third);
                        showNewDialogProgress();
                        mWebApi.request(CsKfwRequest.Operation.CreateOrder, third.getThirdPartyOrderId(),null, 65, third.getId());
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(int what, Object data) {
        // The base class handles the reply first; the tag then selects the branch below.
        super.onResponse(what, data);
        if (what == 61) {
            hideNewDialogProgress();
            CsKfwResponse result = null;
            try {
                result = (CsKfwResponse) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                // A missing flag keeps the current local state and the button's selection.
                if (result.getIsAutoOrder() != null) {
                    mIsAuto = result.getIsAutoOrder();
                    mAutoTv.setSelected(mIsAuto);
                }
            }
        } else if (what == 63) {
            hideNewDialogProgress();
            mHelper.showToast("自动下单已" + (mIsAuto ? "开启" : "关闭"));
        } else if (what == 64) {
            hideNewDialogProgress();
            CsKfwResponse result = null;
            try {
                result = (CsKfwResponse) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                // After a successful ignore the list is reloaded, with no progress dialog shown
                // for that request.
                mWebApi.request(CsKfwRequest.Operation.GetOrders, null, null, 62, null);
            }
        } else if (what == 62) {
            hideNewDialogProgress();
            CsKfwResponse result = null;
            try {
                result = (CsKfwResponse) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                mAllOrders = result.getMtOrders();
                // A null list becomes empty, so the size checks here and in the 65 branch can run.
                if (mAllOrders == null) {
                    mAllOrders = new ArrayList<>();
                }
                // An empty list is drawn as a single placeholder row.
                if (mAllOrders.size() == 0) {
                    List<Entry> entries = new ArrayList<>();
                    EmptyEntry empty = new EmptyEntry();
                    empty.setEmptyText("暂无订单");
                    entries.add(empty.setMainResId(R.layout.item_ds_order_empty));
                    onResponse(entries, false);
                } else {
                    onResponse(parseDataList(mAllOrders, R.layout.item_kfw_mt_order), false);
                }
            }
        } else if (what == 65) {
            hideNewDialogProgress();
            CsKfwResponse result = null;
            try {
                result = (CsKfwResponse) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                if (mAllOrders != null && mAllOrders.size() > 0) {
                    // The head is dropped because it is the order just created.
                    mAllOrders.remove(0);
                }
                // Once the last order is created, one success toast and the placeholder appear,
                // which ends any batch.
                if (mAllOrders.size() == 0) {
                    mHelper.showToast("下单成功");
                    List<Entry> entries = new ArrayList<>();
                    EmptyEntry empty = new EmptyEntry();
                    empty.setEmptyText("暂无订单");
                    entries.add(empty.setMainResId(R.layout.item_ds_order_empty));
                    onResponse(entries, false);
                } else {
                    onResponse(parseDataList(mAllOrders, R.layout.item_kfw_mt_order), false);

                    // Batch example with 3 orders: the first reply leaves 2 and sends order 2 as
                    // "2/3", the second leaves 1 and sends it as "3/3", and the third leaves 0 and
                    // shows the toast.
                    if (isCreateAllorder) {
                        nowCreateIndex++;
                        showNewDialogProgress("正在批量下单 " + nowCreateIndex + "/" + allOrderNum);
                        CsThirdPartyOrder order = mAllOrders.get(0);
                        mWebApi.request(CsKfwRequest.Operation.CreateOrder, order.getThirdPartyOrderId(),null, 65, order.getId());
                    } else {
                        mHelper.showToast("下单成功");
                    }
                }
            }
        }
    }

    @Override
    public void onError(int what, Object message) {
        // A failed request only hides progress; a batch stops there because the next create is
        // sent only from a successful 65 reply.
        super.onError(what, message);
        hideNewDialogProgress();
    }

}
