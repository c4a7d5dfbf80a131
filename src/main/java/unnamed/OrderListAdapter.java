/*
 * Feeds a ListView with a merchant's orders: it builds each row from an Order and wires the row's
 * buttons to screens or server calls. getView picks one of two row layouts. When the
 * "USE_DAI_SONG" preference is off and AppUtils.isDeliverType() is true, it builds a service-order
 * row and hands the status-dependent parts to bindButtons and bindAllocateEmployee. Otherwise it
 * builds a standard row with item lines, totals and send-code, track and print buttons. Taps
 * either open another activity with the order or call MerchantApi, and every successful server
 * update ends in notifyRefresh, which posts an event rather than editing the list here. The host
 * fills the list through addOrders and clearOrders, and keeps its paging state in position and
 * hasMore through the getters and setters.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennetor.merchant.activity.OrderActivity;
import com.fennetor.merchant.activity.OrderTrackMapActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCommerceOrderUpdateResponse;
import com.fennetor.v2.activity.AllocateEmployeeActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.activity.RefuseReasonActivity;
import com.fennetor.v2.service.BLTService;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.commerce.OrderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ResponseCallback only so the adapter itself can be the callback for the accept call
 * made from the cancelled-order branch of bindButtons. That path shows no loading dialog,
 * refreshes on success and does nothing on error.
 */
public class OrderListAdapter extends BaseAdapter implements ToastRequestSender.ResponseCallback {

    /**
     * Taken from the activity in the constructor. It inflates whole rows as well as the item,
     * delivery and total subviews added to each row in getView.
     */
    private LayoutInflater inflater;
    /**
     * The list behind getCount, getItem and getView. getOrders casts it to ArrayList, which works
     * only while this field still holds the ArrayList created here.
     */
    List<Order> orders = new ArrayList<Order>();
    /**
     * Starts activities with a JSON parameter, shows toasts, formats the service-row create time
     * and posts the refresh event.
     */
    private ActivityHelper2 navigator;
    /**
     * Shown by each onRequestBegin in acceptOrder, startService and completeOrder, and dismissed
     * by the matching onReqeustComplete.
     */
    private ProgressDialogHelper loadingDialog;
    /**
     * Paging value kept for the host. It is not a row index: the getView and getItem parameters of
     * the same name shadow it. clearOrders resets it to 0.
     */
    int position = 0;
    /**
     * Starts true, is cleared by clearOrders and is otherwise set only by the host through
     * setHasMore.
     */
    boolean hasMore = true;
    Double outOfStockTotal = null;
    Double extraFee = null;
    byte orderType = 0;
    /**
     * Serves as the Context for inflating, dialogs and intents, and as both listeners of the
     * MerchantApi call in printOrder. The call icon acts only when this is an OrderActivity.
     */
    ParentActivity activity = null;

    /**
     * All helpers are built here from the activity, so the adapter depends on that activity for
     * its whole life. orderType is stored unchanged.
     */
    public OrderListAdapter(ParentActivity activity, byte orderType) {
        this.activity = activity;
        this.orderType = orderType;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingDialog = new ProgressDialogHelper(activity);
        navigator = new ActivityHelper2(activity);
    }


    /**
     * Appends to the current list rather than replacing it, so loading the same page twice shows
     * its orders twice. A null list is ignored and triggers no redraw.
     */
    public void addOrders(List<Order> orders) {
        if (orders != null) {
            this.orders.addAll(orders);
            notifyDataSetChanged(); // 通知listview数据有变化
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged
     * until something else calls it.
     */
    public ArrayList<Order> getOrders() {
        return (ArrayList<Order>) orders;
    }

    /**
     * Empties the list and resets paging. hasMore becomes false, so a host that checks it before
     * loading must set it back to true with setHasMore for the next page.
     */
    public void clearOrders() {
        if (orders != null) {
            orders.clear();
            position = 0;
            hasMore = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null, so the ListView shows no rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative or past the end, give null instead of an
        // IndexOutOfBoundsException.
        if (position < orders.size() && position >= 0)
            return orders.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The service-row branch runs only when the "USE_DAI_SONG" preference is off and the app
        // is in deliver mode. Any other combination falls to the standard row in the else branch.
        if (!Prefs.getBoolean("USE_DAI_SONG") && AppUtils.isDeliverType()) {
            OrderViewHolder holder;
            // 如果convertView为null, 那么就根据layout文件加载一个View
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = inflater.inflate(R.layout.my_service_order_item, null);
                holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
                holder.bottomLayout = convertView.findViewById(R.id.ll_service_order_bottom);
                holder.cancelCodeText = (TextView) convertView.findViewById(R.id.tv_cancel_code);
                holder.cancelCodeLine = convertView.findViewById(R.id.v_cancel_code_line);
                holder.allocateEmployeeLayout = convertView.findViewById(R.id.ll_allocate_employee);
                holder.allocateEmployeeText = (TextView) convertView.findViewById(R.id.tv_allocate_employee);
                holder.allocateEmployeeButton = (Button) convertView.findViewById(R.id.btn_allocate_employee);
                holder.leftButton = (Button) convertView.findViewById(R.id.btn_1);
                holder.rightButton = (Button) convertView.findViewById(R.id.btn_2);
                holder.servicePrintButton = (Button) convertView.findViewById(R.id.btn_service_print);
                holder.orderTypeText = (TextView) convertView.findViewById(R.id.tv_order_type);
                holder.createTimeText = (TextView) convertView.findViewById(R.id.time_for_dai_jie_dan);
                holder.deliverTimeLabel = (TextView) convertView.findViewById(R.id.tv_deliver_time_label);
                holder.deliverAddressLabel = (TextView) convertView.findViewById(R.id.tv_deliver_address_label);
                holder.serverFeeLayout = (LinearLayout) convertView.findViewById(R.id.ll_server_fee);
                holder.serverFeeText = (TextView) convertView.findViewById(R.id.tv_server_fee);
                holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
                holder.deliverTimeText = (TextView) convertView.findViewById(R.id.tv_deliver_time);
                holder.deliverAddressText = (TextView) convertView.findViewById(R.id.tv_deliver_address);
                holder.orderItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_items);
                holder.commentText = (TextView) convertView.findViewById(R.id.tv_order_comment);
                holder.remarkLayout = convertView.findViewById(R.id.ll_remark);
                holder.destNameLayout = convertView.findViewById(R.id.rl_dest_name_bg);
                holder.destNameText = (TextView) convertView.findViewById(R.id.tv_dest_name);
                holder.destPhoneLayout = convertView.findViewById(R.id.ll_dest_phone);
                holder.destPhoneText = (TextView) convertView.findViewById(R.id.tv_dest_phone);
                holder.deliverNameText = (TextView) convertView.findViewById(R.id.tv_deliver_name);
                holder.deliverNameLayout = convertView.findViewById(R.id.ll_deliver_name);
                holder.deliverPhoneText = (TextView) convertView.findViewById(R.id.tv_deliver_phone);
                holder.deliverPhoneLayout = convertView.findViewById(R.id.ll_deliver_phone);

                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();

            }

            // position always comes from the ListView within 0..getCount()-1, so get() does not go
            // out of range here.
            final Order order = orders.get(position);

            // Hidden first because the row may be recycled from an order whose status showed it.
            // bindAllocateEmployee shows it again for statuses 4 and 5, and for 2 or -1 when an
            // employee is named.
            holder.allocateEmployeeLayout.setVisibility(View.GONE);
            holder.orderIdText.setText(order.getId() + "");

            String address = order.getCustomerAddress();
            // Exactly two space-separated parts means the second part is shown in red. For "Tower
            // 1205" the builder holds "Tower 1205" (length 10), the second part has length 4, so
            // characters 6..10 turn red. Addresses with no space, or with two or more spaces, are
            // shown plain.
            String[] roomNumber = address.split(" ");
            if (roomNumber.length == 2) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(roomNumber[0] + " ");
                ssb.append(roomNumber[1]);

                ssb.setSpan(new ForegroundColorSpan(Color.RED), ssb.length() - roomNumber[1].length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.deliverAddressText.setText(ssb);
            } else {
                holder.deliverAddressText.setText(address);
            }

            // Each optional block below is made visible or hidden on every call, so data from a
            // recycled order never stays on screen.
            holder.deliverTimeText.setText(order.getDeliverTime());
            if (!TextUtils.isEmpty(order.getComment())) {
                holder.remarkLayout.setVisibility(View.VISIBLE);
                holder.commentText.setTextColor(Color.RED);
                holder.commentText.setText(order.getComment());
            } else {
                holder.remarkLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(order.getCustomerName())) {
                holder.destNameLayout.setVisibility(View.VISIBLE);
                holder.destNameText.setText(order.getCustomerName());
            } else {
                holder.destNameLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(order.getCustomerPhone())) {
                holder.destPhoneLayout.setVisibility(View.VISIBLE);
                holder.destPhoneText.setText(order.getCustomerPhone());
            } else {
                holder.destPhoneLayout.setVisibility(View.GONE);
            }
            // Looked up again and emptied because a recycled row still holds the item views added
            // for its previous order. Without removeAllViews the items would pile up.
            holder.orderItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_items);
            holder.orderItemsLayout.removeAllViews();
            holder.orderItemsLayout.setVisibility(View.VISIBLE);
            List<OrderItem> items = order.getOrderItems();
            if (items != null && items.size() > 0) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sum of price × count over items whose status is 1. Those items get the tv_quehuo
                // label and struck-through count and price, and their sum is taken off the paid
                // total further down.
                Double itemQuehuoTotalPrice = 0.0;
                for (OrderItem item : items) {
                    View itemView = inflater.inflate(R.layout.orderitem_menuitem,
                            null);
                    TextView itemName = (TextView) itemView.findViewById(R.id.item_name);
                    TextView itemCount = (TextView) itemView.findViewById(R.id.item_count);
                    itemCount.setText("X" + item.getCount());
                    TextView itemPrice = (TextView) itemView.findViewById(R.id.item_price);
                    itemPrice.setText("￥" + AppUtils.formatTwoDecimals(item.getPrice()));
                    if (item.getStatus() == 1) {
                        itemView.findViewById(R.id.tv_quehuo).setVisibility(View.VISIBLE);
                        itemQuehuoTotalPrice += item.getPrice() * item.getCount();
                        // setFlags replaces the whole paint flag set with only the strike-through
                        // flag, and the else branch sets 0 to clear it.
                        itemCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        itemName.setText(item.getProduct().getName());
                    } else {
                        itemView.findViewById(R.id.tv_quehuo).setVisibility(View.GONE);
                        itemName.setText(item.getProduct().getName());
                        itemCount.getPaint().setFlags(0);
                        itemPrice.getPaint().setFlags(0);
                    }
                    holder.orderItemsLayout.addView(itemView, param);
                }

                // Summary block appended after the item lines. It holds the delivery fee, activity
                // discount and final amount.
                View itemTotalView = inflater.inflate(R.layout.orderitem_total_price, null);
                TextView itemTotalPrice = (TextView) itemTotalView
                        .findViewById(R.id.item_total_price);
                View deliverFee = itemTotalView
                        .findViewById(R.id.rl_deliver_fee);


                double deliveryFee = 0;

                // A null delivery fee counts as 0, so it is both hidden and left out of the total.
                if (order.getDeliverFee() == null) {
                    deliveryFee = 0;
                } else {
                    deliveryFee = order.getDeliverFee();
                }

                // The delivery fee row is shown only for a positive fee. A zero or negative fee
                // hides it, and that value is still added to payMoney.
                if (deliveryFee <= 0) {
                    deliverFee.setVisibility(View.GONE);
                } else {
                    deliverFee.setVisibility(View.VISIBLE);
                    TextView tv_deliver_fee_price_label = (TextView) deliverFee
                            .findViewById(R.id.item_deliver_fee_price_label);
                    tv_deliver_fee_price_label.setText("￥" + deliveryFee);
                }

                View order_activity_money = itemTotalView
                        .findViewById(R.id.rl_activity_money);


                // A null activity amount counts as 0. The row below is hidden for null or exactly
                // 0 and otherwise shows the amount with a minus sign.
                float activityMoney = 0;

                if (order.getActivityMoney() == null) {
                    activityMoney = 0;
                } else {
                    activityMoney = order.getActivityMoney();
                }

                if (order.getActivityMoney() == null || order.getActivityMoney() == 0) {
                    order_activity_money.setVisibility(View.GONE);
                } else {
                    order_activity_money.setVisibility(View.VISIBLE);
                    TextView item_activity_money_price_label = (TextView) order_activity_money
                            .findViewById(R.id.item_activity_money_price_label);
                    item_activity_money_price_label.setText("-￥" + activityMoney);
                }
                // Paid amount = total − out-of-stock − activity discount + delivery fee. Example:
                // total 50, one out-of-stock line of 2 × 5 = 10, discount 3, delivery 4 gives 50 −
                // 10 − 3 + 4 = 41, shown as "￥41.00".
                double payMoney = order.getTotalPrice() - itemQuehuoTotalPrice - activityMoney + deliveryFee;
                itemTotalPrice.setText("￥" + AppUtils.formatTwoDecimals(payMoney));
                holder.orderItemsLayout.addView(itemTotalView);
            } else {
                // With no items the whole item area is hidden, so the lookups below find none of
                // the item buttons and skip them.
                holder.orderItemsLayout.setVisibility(View.GONE);
            }
            // The control bar is searched inside the added item and total views, so it is null
            // when no layout added there contains it. It starts hidden, and each button shown
            // below makes it visible again.
            View ctl_btn_bg = holder.orderItemsLayout.findViewById(R.id.ll_ctl_btn_bg);
            if (ctl_btn_bg != null) {
                ctl_btn_bg.setVisibility(View.GONE);
            }
            Button bt_fahuo = (Button) holder.orderItemsLayout.findViewById(R.id.item_fahuo_btn);
            if (bt_fahuo != null) {
                // The send-code button appears only for orders that need a code. INVISIBLE rather
                // than GONE keeps its space in the bar.
                if (order.isNeedSendCode()) {
                    if (ctl_btn_bg != null) {
                        ctl_btn_bg.setVisibility(View.VISIBLE);
                    }
                    bt_fahuo.setVisibility(View.VISIBLE);
                    bt_fahuo.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showSendCodeDialog(order);
                        }
                    });
                } else {
                    bt_fahuo.setVisibility(View.INVISIBLE);
                }
            }
            // Orders that AppUtils.isOrderCancelled accepts show a type tag, falling back to
            // "商家抢单" when the order has none, plus the delivery fee in the server-fee row. The
            // call icon is hidden while such an order has status 0.
            if (AppUtils.isOrderCancelled(order)) {
                holder.orderTypeText.setVisibility(View.VISIBLE);
                String merchantSnatchTag = order.getMerchantSnatchTag();
                if (TextUtils.isEmpty(merchantSnatchTag)) {
                    merchantSnatchTag = "商家抢单";
                }
                holder.orderTypeText.setText(merchantSnatchTag);

                if (order.getStatus() == 0) {
                    holder.callIcon.setVisibility(View.GONE);
                } else {
                    holder.callIcon.setVisibility(View.VISIBLE);
                }
                holder.serverFeeLayout.setVisibility(View.VISIBLE);
                holder.serverFeeText.setText(String.format("￥%s", AppUtils.formatTwoDecimals(order.getDeliverFee())));

            } else {
                holder.serverFeeLayout.setVisibility(View.GONE);
                holder.orderTypeText.setVisibility(View.GONE);
            }

            // Clears the unread count stored in Prefs under the customer's HX id, which makes the
            // next bind show the plain icon. It opens a chat only when HX id, phone and photo are
            // all non-null; otherwise it opens the contact menu, passing true when a deliver phone
            // is set.
            holder.callIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (OrderListAdapter.this.activity instanceof OrderActivity) {
                        Prefs.saveInt(order.getCustomerHxId(), 0);
                        if (order.getCustomerHxId() != null
                                && order.getCustomerPhone() != null
                                && order.getCustomerPhoto() != null) {
                            ChatUtils.getInstance().startChat(
                                    OrderListAdapter.this.activity,
                                    order.getId(),
                                    order.getCustomerHxId(),
                                    order.getCustomerPhone(),
                                    order.getCustomerPhoto());
                        } else if (order.getDeliverPhone() != null
                                && !order.getDeliverPhone().equals("")) {
                            ((OrderActivity) OrderListAdapter.this.activity)
                                    .showContactMenu(order, true);
                        } else {
                            ((OrderActivity) OrderListAdapter.this.activity)
                                    .showContactMenu(order, false);
                        }
                    }
                }
            });

            // The service row shows the create time through navigator.formatMinute and uses fixed
            // service-time and service-address labels.
            holder.createTimeText.setText(this.navigator.formatMinute(order.getCreateTime()));
            holder.deliverTimeLabel.setText("服务时间: ");
            holder.deliverAddressLabel.setText("服务地址: ");

            // A stored unread count above 0 picks the has-message icon. The click handler above
            // resets the count to 0.
            if (Prefs.getInt(order.getCustomerHxId()) > 0) {
                holder.callIcon
                        .setImageResource(R.drawable.icon_order_message_has_msg);
            } else {
                holder.callIcon.setImageResource(R.drawable.icon_order_message);
            }
            // Runs last so the status-dependent buttons and the employee area override whatever
            // the recycled row showed.
            bindButtons(holder, order);
            bindAllocateEmployee(holder, order);

        } else {
            // Standard order row. Its holder fills a different set of fields from the service row,
            // with shortIdText present and the bottom buttons absent.
            OrderViewHolder holder;
            // 如果convertView为null, 那么就根据layout文件加载一个View
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = inflater.inflate(R.layout.my_order_item, null);
                holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
                holder.shortIdText = (TextView) convertView.findViewById(R.id.tv_order_day_short_id_tv);
                holder.createTimeText = (TextView) convertView.findViewById(R.id.time_for_dai_jie_dan);
                holder.deliverTimeLabel = (TextView) convertView.findViewById(R.id.tv_deliver_time_label);
                holder.deliverAddressLabel = (TextView) convertView.findViewById(R.id.tv_deliver_address_label);
                holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
                holder.deliverTimeText = (TextView) convertView.findViewById(R.id.tv_deliver_time);
                holder.deliverAddressText = (TextView) convertView.findViewById(R.id.tv_deliver_address);
                holder.orderItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_items);
                holder.commentText = (TextView) convertView.findViewById(R.id.tv_order_comment);
                holder.remarkLayout = convertView.findViewById(R.id.ll_remark);
                holder.destNameLayout = convertView.findViewById(R.id.rl_dest_name_bg);
                holder.destNameText = (TextView) convertView.findViewById(R.id.tv_dest_name);
                holder.destPhoneLayout = convertView.findViewById(R.id.ll_dest_phone);
                holder.destPhoneText = (TextView) convertView.findViewById(R.id.tv_dest_phone);
                holder.deliverNameLayout = convertView.findViewById(R.id.ll_deliver_name);
                holder.deliverNameText = (TextView) convertView.findViewById(R.id.tv_deliver_name);
                holder.deliverPhoneLayout = convertView.findViewById(R.id.ll_deliver_phone);
                holder.deliverPhoneText = (TextView) convertView.findViewById(R.id.tv_deliver_phone);

                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            final Order order = orders.get(position);

            holder.orderIdText.setText("" + order.getId());

            // The short display id is shown only when it is non-empty; otherwise its view is
            // hidden, so a recycled row shows no old id.
            if (!TextUtils.isEmpty(order.getDisplayOrderId())) {
                holder.shortIdText.setVisibility(View.VISIBLE);
                holder.shortIdText.setText(order.getDisplayOrderId());
            } else {
                holder.shortIdText.setVisibility(View.GONE);
            }

            String address = order.getCustomerAddress();
            String[] roomNumber = address.split(" ");
            if (roomNumber.length == 2) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(roomNumber[0] + " ");
                ssb.append(roomNumber[1]);

                ssb.setSpan(new ForegroundColorSpan(Color.RED), ssb.length() - roomNumber[1].length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.deliverAddressText.setText(ssb);
            } else {
                holder.deliverAddressText.setText(address);
            }


            if (!TextUtils.isEmpty(order.getDeliverName())) {
                holder.deliverNameLayout.setVisibility(View.VISIBLE);
                holder.deliverNameText.setText(order.getDeliverName());
            } else {
                holder.deliverNameLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(order.getDeliverPhone())) {
                holder.deliverPhoneLayout.setVisibility(View.VISIBLE);
                holder.deliverPhoneText.setText(order.getDeliverPhone());
            } else {
                holder.deliverPhoneLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(order.getCustomerPhone())) {
                holder.destPhoneLayout.setVisibility(View.VISIBLE);
                holder.destPhoneText.setText(order.getCustomerPhone());
            } else {
                holder.destPhoneLayout.setVisibility(View.GONE);
            }
            String date = "";
            if (order.getDeliverTime() != null
                    && order.getDeliverTime().length() >= 10) {
                date = order.getDeliverTime().substring(0, 10);
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",
                    Locale.CHINA);
            String d = format.format(new Date());

            holder.deliverTimeText.setText(order.getDeliverTime());
            if (!TextUtils.isEmpty(order.getComment())) {
                holder.remarkLayout.setVisibility(View.VISIBLE);
                holder.commentText.setTextColor(Color.RED);
                holder.commentText.setText(order.getComment());
            } else {
                holder.remarkLayout.setVisibility(View.GONE);
            }

            // Looked up again and cleared for the same reason as in the service branch: recycled
            // rows keep their old item views.
            holder.orderItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_items);
            holder.orderItemsLayout.removeAllViews();

            // Type 2 orders take their content from the first DaisongOrderItem only. The row shows
            // that item's product name and the delivery fee as the total, and the address and
            // recipient name set earlier are replaced with the item's destination values.
            if (2 == order.getType()) {
                holder.destNameLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                List<DaisongOrderItem> items = order.getDaisongOrderItems();
                if (items != null && items.size() > 0) {
                    View itemView = inflater
                            .inflate(R.layout.orderitem_daisong_menuitem, null);
                    TextView productName = (TextView) itemView
                            .findViewById(R.id.tv_daisong_product_name);
                    productName.setText("" + items.get(0).getProductName());
                    holder.orderItemsLayout.addView(itemView, param);
                    View vItemTotal = inflater.inflate(
                            R.layout.orderitem_total_price, null);
                    TextView totalName = (TextView) vItemTotal
                            .findViewById(R.id.item_total_price_label);
                    TextView totalPrice = (TextView) vItemTotal
                            .findViewById(R.id.item_total_price);
                    // The total block's label is relabelled so its amount reads as the delivery
                    // fee instead of an item total.
                    totalName.setText("配送费");
                    totalPrice.setText("￥"
                            + AppUtils.formatTwoDecimals(order.getDeliverFee()));
                    holder.orderItemsLayout.addView(vItemTotal);
                    holder.deliverAddressText.setText(items.get(0).getDestAddress());
                    holder.destNameText.setText(items.get(0).getDestName());
                }
            } else {
                if (!TextUtils.isEmpty(order.getCustomerName())) {
                    holder.destNameLayout.setVisibility(View.VISIBLE);
                    holder.destNameText.setText(order.getCustomerName());
                } else {
                    holder.destNameLayout.setVisibility(View.GONE);
                }

                // Other types list their OrderItems the same way as the service row, but split out
                // a package fee and leave the delivery fee out of the total.
                List<OrderItem> items = order.getOrderItems();
                if (items != null && items.size() > 0) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    Double itemQuehuoTotalPrice = 0.0;

                    Double allPackageFee = 0.0;
                    for (OrderItem item : items) {
                        View itemView = inflater.inflate(R.layout.orderitem_menuitem, null);
                        TextView itemName = (TextView) itemView.findViewById(R.id.item_name);
                        TextView itemCount = (TextView) itemView.findViewById(R.id.item_count);
                        // The package fee is per unit, so the line total adds fee × count. The
                        // unit price shown excludes it. Example: price 12, package fee 1, count 2
                        // shows "X2" at "￥11.00" and adds 2 to allPackageFee.
                        int packageCount = item.getCount();
                        itemCount.setText("X" + packageCount);
                        TextView itemPrice = (TextView) itemView.findViewById(R.id.item_price);
                        Double packageFee = item.getProduct().getPackageFee();
                        allPackageFee += packageFee * packageCount;

                        itemPrice.setText("￥" + AppUtils.formatTwoDecimals(item.getPrice() - packageFee));
                        if (item.getStatus() == 1) {
                            itemView.findViewById(R.id.tv_quehuo).setVisibility(View.VISIBLE);
                            // Out-of-stock lines subtract their full price, package fee included,
                            // × count.
                            itemQuehuoTotalPrice += item.getPrice() * packageCount;
                            itemCount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            itemName.setText(item.getProduct().getName());
                        } else {
                            itemView.findViewById(R.id.tv_quehuo).setVisibility(View.GONE);
                            itemName.setText(item.getProduct().getName());
                            itemCount.getPaint().setFlags(0);
                            itemPrice.getPaint().setFlags(0);
                        }
                        holder.orderItemsLayout.addView(itemView, param);
                    }

                    View itemTotalView = inflater.inflate(R.layout.orderitem_total_price, null);
                    TextView itemTotalPrice = (TextView) itemTotalView
                            .findViewById(R.id.item_total_price);

                    View order_activity_money = itemTotalView
                            .findViewById(R.id.rl_activity_money);

                    // A null activity amount counts as 0. The discount row is hidden for null or 0
                    // and otherwise shows "-￥" with two decimals.
                    float activityMoney = 0;

                    if (order.getActivityMoney() == null) {
                        activityMoney = 0;
                    } else {
                        activityMoney = order.getActivityMoney();
                    }

                    if (order.getActivityMoney() == null || order.getActivityMoney() == 0) {
                        order_activity_money.setVisibility(View.GONE);
                    } else {
                        order_activity_money.setVisibility(View.VISIBLE);
                        TextView item_activity_money_price_label = (TextView) order_activity_money
                                .findViewById(R.id.item_activity_money_price_label);
                        item_activity_money_price_label.setText("-￥" + AppUtils.formatTwoDecimals(activityMoney));
                    }



                    View rl_package_fee = itemTotalView
                            .findViewById(R.id.rl_package_fee);
                    TextView tv_package_fee = (TextView) itemTotalView.findViewById(R.id.tv_package_fee);

                    // The package fee row is shown only when the summed package fee is non-zero.
                    if (allPackageFee == 0){
                        rl_package_fee.setVisibility(View.GONE);
                    }else{
                        rl_package_fee.setVisibility(View.VISIBLE);
                        tv_package_fee.setText("￥"+AppUtils.formatTwoDecimals(allPackageFee));
                    }

                    // Unlike the service row, no delivery fee is added. Example: total 30, one
                    // out-of-stock unit at 8, discount 2 gives 30 − 8 − 2 = 20.
                    double payMoney = order.getTotalPrice() - itemQuehuoTotalPrice - activityMoney  ;
                    itemTotalPrice.setText("￥" + AppUtils.formatTwoDecimals(payMoney));
                    holder.orderItemsLayout.addView(itemTotalView);
                }
            }
            // Starts hidden, and each of the send-code, track and print buttons below makes it
            // visible when that button is shown.
            View ctl_btn_bg = holder.orderItemsLayout.findViewById(R.id.ll_ctl_btn_bg);
            if (ctl_btn_bg != null) {
                ctl_btn_bg.setVisibility(View.GONE);
            }
            Button bt_fahuo = (Button) holder.orderItemsLayout.findViewById(R.id.item_fahuo_btn);
            if (bt_fahuo != null) {
                if (order.isNeedSendCode()) {
                    if (ctl_btn_bg != null) {
                        ctl_btn_bg.setVisibility(View.VISIBLE);
                    }
                    bt_fahuo.setVisibility(View.VISIBLE);
                    bt_fahuo.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showSendCodeDialog(order);
                        }
                    });
                } else {
                    bt_fahuo.setVisibility(View.INVISIBLE);
                }
            }
            // Tracking is offered only for status 4 or 5 and opens openTrackMap. Other statuses
            // remove the button with GONE.
            Button bt_track = (Button) holder.orderItemsLayout.findViewById(R.id.item_track_btn);
            if (bt_track != null) {
                if (order.getStatus() == 5
                        || order.getStatus() == 4) {
                    if (ctl_btn_bg != null) {
                        ctl_btn_bg.setVisibility(View.VISIBLE);
                    }
                    bt_track.setVisibility(View.VISIBLE);
                    bt_track.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            openTrackMap(order);
                        }
                    });
                } else {
                    bt_track.setVisibility(View.GONE);
                }
            }
            // The print button appears only outside deliver mode and only for status 4 or 5. It is
            // hidden in every other case so a recycled row never keeps it.
            Button bt_print = (Button) holder.orderItemsLayout.findViewById(R.id.item_print_btn);
            if(!AppUtils.isDeliverType()) {
                if (bt_print != null && (order.getStatus() == 5 || order.getStatus() == 4)) {
                    if (ctl_btn_bg != null) {
                        ctl_btn_bg.setVisibility(View.VISIBLE);
                    }
                    bt_print.setVisibility(View.VISIBLE);
                    bt_print.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            printOrder(order);
                        }
                    });
                } else {
                    if (bt_print != null) {
                        bt_print.setVisibility(View.GONE);
                    }
                }
            }else{
                if (bt_print != null) {
                    bt_print.setVisibility(View.GONE);
                }
            }
            // Unlike the service row, there is no chat path here: the tap always opens the contact
            // menu, with true when a deliver phone is set.
            holder.callIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (OrderListAdapter.this.activity instanceof OrderActivity) {
                        if (order.getDeliverPhone() != null && !order.getDeliverPhone().equals("")) {
                            ((OrderActivity) OrderListAdapter.this.activity).showContactMenu(order, true);
                        } else {
                            ((OrderActivity) OrderListAdapter.this.activity).showContactMenu(order, false);
                        }
                    }
                }
            });
            // Shows the full create timestamp down to seconds, while the service row uses
            // navigator.formatMinute.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String dateFormat = simpleDateFormat.format(order.getCreateTime());
            holder.createTimeText.setText(dateFormat);

            // Type 2 orders get delivery-time and receiving-address labels; other types get
            // meal-time and delivery-address labels.
            if (order.getType() == 2) {
                holder.deliverTimeLabel.setText("配送时间: ");
                holder.deliverAddressLabel.setText("收货地址: ");
            } else {
                holder.deliverTimeLabel.setText("就餐时间: ");
                holder.deliverAddressLabel.setText("配送地址: ");
            }
        }

        // Returns the recycled view when one was given, otherwise the newly inflated one, with the
        // holder attached as its tag.
        return convertView;
    }

    /**
     * Only status 4 or 5 offers the assign button, which opens AllocateEmployeeActivity with the
     * order as JSON; its text depends on whether an employee with a name is already set. Status 2
     * or -1 only lists an assigned name, without the button. Any other status keeps the area
     * hidden as getView left it.
     */
    private void bindAllocateEmployee(OrderViewHolder holder, final Order order) {
        if (order.getStatus() == 4 || order.getStatus() == 5) {
            holder.allocateEmployeeLayout.setVisibility(View.VISIBLE);
            holder.allocateEmployeeButton.setVisibility(View.VISIBLE);
            holder.allocateEmployeeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.startActivityWithParam(AllocateEmployeeActivity.class, new Gson().toJson(order));
                }
            });

            // An employee object with an empty name counts as unassigned, so the prompt and the
            // first-time button text are shown.
            if (order.getEmployee() != null && !TextUtils.isEmpty(order.getEmployee().getName())) {
                holder.allocateEmployeeText.setText("已分配店员:" + order.getEmployee().getName());
                holder.allocateEmployeeButton.setText("重新分配");
            } else {
                holder.allocateEmployeeText.setText("请分配店员");
                holder.allocateEmployeeButton.setText("分配店员");
            }
        } else if (order.getStatus() == 2
                || order.getStatus() == -1){
            if (order.getEmployee() != null && !TextUtils.isEmpty(order.getEmployee().getName())) {
                holder.allocateEmployeeLayout.setVisibility(View.VISIBLE);
                holder.allocateEmployeeText.setText("已分配店员:" + order.getEmployee().getName());
                holder.allocateEmployeeButton.setVisibility(View.GONE);
            }else{
                holder.allocateEmployeeLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sets the service print button and the bottom action bar from the order status. Every branch
     * sets the visibility of each view it owns, because the holder may come from a row in another
     * status.
     */
    private void bindButtons(OrderViewHolder holder, final Order order) {
        // In deliver mode the print button is offered for statuses 0, 4 and 5 and calls
        // printOrder. Outside deliver mode it is hidden.
        if (AppUtils.isDeliverType()) {
            if (order.getStatus() == 0
                    || order.getStatus() == 5
                    || order.getStatus() == 4) {
                holder.servicePrintButton.setVisibility(View.VISIBLE);
                holder.servicePrintButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        printOrder(order);
                    }
                });
            } else {
                holder.servicePrintButton.setVisibility(View.GONE);
            }
        } else {
            holder.servicePrintButton.setVisibility(View.GONE);
        }

        // Status 0 shows the bottom bar with the cancel-code text hidden but keeping its space.
        // Cancelled orders get a single accept button behind a confirmation. Other orders get
        // refuse on the left and accept on the right.
        if(order.getStatus() == 0){
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.cancelCodeText.setVisibility(View.INVISIBLE);
            holder.cancelCodeLine.setVisibility(View.INVISIBLE);
            if(AppUtils.isOrderCancelled(order)){
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setText("接受订单");
                holder.rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, calls acceptOrder with this adapter as the response callback
                        // and no lifecycle listener, so no loading dialog appears and only
                        // onResponse refreshes.
                        DialogUtils.showConfirmDialog(activity, "提示", "此单万能服务订单，请确认您可以提供相关服务。", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new MerchantApi(activity, null, OrderListAdapter.this)
                                        .acceptOrder(SessionStore.getMerchant().getId(), order.getId());
                            }
                        }, null);
                    }
                });
            }else {
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.rightButton.setVisibility(View.VISIBLE);
                // The left button's background and text colour are set again here because statuses
                // 4 and 5 restyle the same button as a filled white-text button.
                holder.leftButton.setBackgroundResource(R.drawable.shape_empty_circle_f5554a_bg);
                holder.leftButton.setTextColor(activity.getResources().getColor(R.color.primary_color));
                holder.leftButton.setText("拒绝");
                holder.rightButton.setText("确认订单");

                holder.leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRefuseReason(order);
                    }
                });
                holder.rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptOrder(order);
                    }
                });
            }
        }else if (order.getStatus() == 5) {
            // Status 5 shows the cancel-code link, whose tap shows getCancelCodeDesc in a dialog,
            // and a single filled left button that runs completeOrder. The right button is
            // removed.
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.cancelCodeText.setVisibility(View.VISIBLE);
            holder.cancelCodeLine.setVisibility(View.VISIBLE);
            holder.cancelCodeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMessageDialog(activity, order.getCancelCodeDesc(), "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                }
            });
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.GONE);

            holder.leftButton.setBackgroundResource(R.drawable.shape_circle_f5554a_bg);
            holder.leftButton.setText("完成");
            holder.leftButton.setTextColor(activity.getResources().getColor(com.lib.ui.R.color.white));
            holder.leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeOrder(order);
                }
            });

        }else if (order.getStatus() == 4) {
            // Status 4 has the same layout as status 5, but the left button runs startService.
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.cancelCodeText.setVisibility(View.VISIBLE);
            holder.cancelCodeLine.setVisibility(View.VISIBLE);
            holder.cancelCodeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMessageDialog(activity, order.getCancelCodeDesc(), "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                }
            });
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.GONE);

            holder.leftButton.setBackgroundResource(R.drawable.shape_circle_f5554a_bg);
            holder.leftButton.setText("开始服务");
            holder.leftButton.setTextColor(activity.getResources().getColor(com.lib.ui.R.color.white));
            holder.leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startService(order);
                }
            });

        }else if(order.getStatus() == -1){
            holder.cancelCodeText.setVisibility(View.INVISIBLE);
            holder.cancelCodeLine.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }else if(order.getStatus() == 2){
            holder.cancelCodeText.setVisibility(View.INVISIBLE);
            holder.cancelCodeLine.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }else {
            holder.cancelCodeText.setVisibility(View.INVISIBLE);
            holder.cancelCodeLine.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The refuse screen receives the order as a Gson JSON string through navigator, not as a
     * Parcelable extra.
     */
    private void openRefuseReason(Order order) {
        navigator.startActivityWithParam(RefuseReasonActivity.class, new Gson().toJson(order));
    }


    /**
     * Sends the accept request with a loading dialog around it. On success it shows the server
     * notice, if any, in a dialog and then refreshes. On failure it shows a toast only when the
     * response carries an error message.
     */
    private void acceptOrder(final Order order) {
        new MerchantApi(activity, new ToastRequestSender.LifecycleListener() {
            @Override
            public void onRequestBegin() {
                loadingDialog.show("正在接受订单");
            }

            @Override
            public void onReqeustComplete() {
                loadingDialog.dismiss();
            }
        }, new ToastRequestSender.ResponseCallback() {
            @Override
            public void onResponse(int requestType, Object response) {
                CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                if (r != null && !TextUtils.isEmpty(r.getNotice())) {
                    DialogUtils.showMessageDialog(activity, r.getNotice(), "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                notifyRefresh();
            }

            @Override
            public void onError(int requestType, Object response) {
                CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                if (r != null && !TextUtils.isEmpty(r.getErrorMessage())) {
                    navigator.showToast(r.getErrorMessage());
                }
            }
        }).acceptOrder(SessionStore.getMerchant().getId(), order.getId());
    }

    /**
     * Starting service goes through the pickupOrder call. Success and error handling match
     * acceptOrder.
     */
    private void startService(final Order order) {
        new MerchantApi(activity, new ToastRequestSender.LifecycleListener() {
            @Override
            public void onRequestBegin() {
                loadingDialog.show("正在开始服务");
            }

            @Override
            public void onReqeustComplete() {
                loadingDialog.dismiss();
            }
        }, new ToastRequestSender.ResponseCallback() {
            @Override
            public void onResponse(int requestType, Object response) {
                CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                if (r != null && !TextUtils.isEmpty(r.getNotice())) {
                    DialogUtils.showMessageDialog(activity, r.getNotice(), "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                notifyRefresh();
            }

            @Override
            public void onError(int requestType, Object response) {
                CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                if (r != null && !TextUtils.isEmpty(r.getErrorMessage())) {
                    navigator.showToast(r.getErrorMessage());
                }
            }
        }).pickupOrder(SessionStore.getMerchant().getId(), order.getId());
    }


    /**
     * Two ways to complete. When the order allows completion without a code (a null flag counts as
     * not allowed), a confirmation sends an empty code. Otherwise the user must type a completion
     * code first.
     */
    private void completeOrder(final Order order) {
        if (order.getDoneOrderWithoutCodeEnable() != null
                && order.getDoneOrderWithoutCodeEnable()) {
            DialogUtils.showConfirmDialog(activity, "确认完成订单", "提交", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new MerchantApi(activity, new ToastRequestSender.LifecycleListener() {
                        @Override
                        public void onRequestBegin() {
                            loadingDialog.show("正在完成订单");
                        }

                        @Override
                        public void onReqeustComplete() {
                            loadingDialog.dismiss();
                        }
                    }, new ToastRequestSender.ResponseCallback() {
                        @Override
                        public void onResponse(int requestType, Object response) {
                            CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                            if (r != null && !TextUtils.isEmpty(r.getNotice())) {
                                DialogUtils.showMessageDialog(activity, r.getNotice(), "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                            notifyRefresh();
                        }

                        @Override
                        public void onError(int requestType, Object response) {
                            CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                            if (r != null && !TextUtils.isEmpty(r.getErrorMessage())) {
                                navigator.showToast(r.getErrorMessage());
                            }
                        }
                    }).completeOrder(SessionStore.getMerchant().getId(), order.getId(), "");
                }
            }, null);
        }else {
            DialogUtils.showInputDialog(activity, "请输入完成码", "提交", "取消", new DialogUtils.InputCallback() {
                @Override
                public void onInput(String aResult) {
                    // Empty input only shows a toast and sends nothing. Any non-empty text is sent
                    // as the completion code without further checks.
                    if (TextUtils.isEmpty(aResult)) {
                        navigator.showToast("请输入正确的验证码");
                    } else {
                        new MerchantApi(activity, new ToastRequestSender.LifecycleListener() {
                            @Override
                            public void onRequestBegin() {
                                loadingDialog.show("正在完成订单");
                            }

                            @Override
                            public void onReqeustComplete() {
                                loadingDialog.dismiss();
                            }
                        }, new ToastRequestSender.ResponseCallback() {
                            @Override
                            public void onResponse(int requestType, Object response) {
                                CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                                if (r != null && !TextUtils.isEmpty(r.getNotice())) {
                                    DialogUtils.showMessageDialog(activity, r.getNotice(), "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                }
                                notifyRefresh();
                            }

                            @Override
                            public void onError(int requestType, Object response) {
                                CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse) response;
                                if (r != null && !TextUtils.isEmpty(r.getErrorMessage())) {
                                    navigator.showToast(r.getErrorMessage());
                                }
                            }
                        }).completeOrder(SessionStore.getMerchant().getId(), order.getId(), aResult);
                    }
                }
            });
        }
    }

    /**
     * The adapter never changes its own list after an update. It posts a MessageEvent with code 4
     * through navigator and leaves reloading to whoever handles that event.
     */
    private void notifyRefresh() {
        MessageEvent e = new MessageEvent();
        e.setCode(4);
        navigator.postEvent(e);
    }
    /**
     * Receives the success of the cancelled-order accept call from bindButtons and triggers the
     * same refresh as the other actions.
     */
    @Override
    public void onResponse(int requestType, Object response) {
        CsCommerceOrderUpdateResponse r = (CsCommerceOrderUpdateResponse)response;
        notifyRefresh();
    }

    /**
     * Failures on that accept path are not reported by the adapter.
     */
    @Override
    public void onError(int requestType, Object response) {
    }
    /**
     * Caches one row's views so getView avoids repeated lookups. The service layout fills most
     * fields. The standard layout fills only the shared ones plus shortIdText, so the fields that
     * layout does not set stay null for standard rows.
     */
    class OrderViewHolder {
        TextView orderIdText;
        TextView shortIdText;
        ImageView callIcon;
        TextView deliverTimeText;
        TextView deliverAddressText;
        LinearLayout orderItemsLayout;
        TextView commentText;
        View remarkLayout;
        TextView createTimeText;
        TextView deliverTimeLabel;
        TextView deliverAddressLabel;
        View destNameLayout;
        TextView destNameText;
        TextView destPhoneText;
        TextView deliverNameText;
        View destPhoneLayout;
        View deliverNameLayout;
        TextView deliverPhoneText;
        View deliverPhoneLayout;
        View bottomLayout;
        TextView cancelCodeText;
        View cancelCodeLine;
        View allocateEmployeeLayout;
        TextView allocateEmployeeText;
        Button allocateEmployeeButton;
        Button leftButton;
        Button rightButton;
        Button servicePrintButton;
        TextView orderTypeText;
        LinearLayout serverFeeLayout;
        TextView serverFeeText;
    }

    /**
     * Passes the whole Order as an extra, which compiles only because Order is Serializable or
     * Parcelable, together with its coordinates as separate extras.
     */
    private void openTrackMap(final Order order) {
        Intent intent = new Intent(activity, OrderTrackMapActivity.class);
        intent.putExtra("ORDER", order);
        intent.putExtra("LATITUDE", order.getLatitude());
        intent.putExtra("LONGITUDE", order.getLongitude());
        activity.startActivity(intent);
    }

    /**
     * Asks for a send code in an AlertDialog with an input view. On confirm, a non-empty code
     * starts an OrderOperationTask with operation byte 5 and the order's deliver id. An empty code
     * closes the dialog without doing anything.
     */
    private void showSendCodeDialog(final Order order) {
        LayoutInflater factory = LayoutInflater.from(activity);// 提示框
        final View view = factory.inflate(R.layout.order_code_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请输入配送员提供的发货码").setView(view)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 确定按钮事件
                        TextView et_code = (TextView) view
                                .findViewById(R.id.et_order_code);
                        String code = et_code.getText().toString();
                        if (code != null && code.length() > 0) {
                            new OrderOperationTask(activity, order.getId(),
                                    (byte) 5, code, null, order.getDeliverId()).execute();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        // Clearing these flags lets the dialog window take focus and talk to the input method, so
        // the code field can receive typing.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 不去焦点
        // Asks for the soft keyboard to open as soon as the dialog appears.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 弹出键盘

        dialog.show();

    }


    /**
     * Paging getters and setters for the host. The adapter itself only resets these values in
     * clearOrders.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * After confirmation it always sends the server print request with the activity as both
     * listeners. If the Bluetooth print preference is on (it defaults to true), it also prints
     * through BLTService when a printer is bound, or shows the Bluetooth status message as a toast
     * otherwise. With both paths active, one confirmation can print twice.
     */
    public void printOrder(final Order order) {
        DialogUtils.showConfirmDialog(activity, "提醒", "确定打印吗？", "确认", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new MerchantApi(activity, activity, activity)
                                .printFeiEOrder(order.getId());
                        if (Prefs.getBooleanOrDefault("KEY_BLT_PRINT_ENABLE", true)) {
                            if (BluetoothManager.isPrinterBound(activity)) {
                                Intent intent = new Intent(activity, BLTService.class);
                                intent.setAction("action_print_one_order");
                                intent.putExtra("ONE_ORDER", order);
                                activity.startService(intent);
                            } else {
                                navigator.showToast(BluetoothManager.getStatusMessage(activity));
                            }
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

}
