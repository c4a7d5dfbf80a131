/*
 * Background IntentService that prints order receipts as byte chunks on a shared printer.
 * onHandleIntent picks a path from the intent action: print one serialized Order, print the static
 * list stored by setOrders, or take a pushed order id, look it up through MerchantApi searches of
 * today's deals and print each order whose id matches. printOrder builds each receipt as
 * GBK-encoded text blocks mixed with PrintCommands byte sequences, then passes the list to
 * sendToPrinter, which creates the static PrinterDevice on first use. Both static fields outlive
 * any single service instance, so the order list has to be stored before the multi-print action is
 * sent.
 */
package com.fennetor.v2.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fennetor.protocol.CsMerchantDealSearchResponse;
import com.fennetor.protocol.CsOrder;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.commerce.OrderItem;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ActivityHelper2;
import unnamed.ToastRequestSender;
import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.EventBusUtil;
import unnamed.Logger;
import unnamed.MerchantApi;
import unnamed.PrintCommands;
import unnamed.PrinterDevice;
import unnamed.SessionStore;
import unnamed.Prefs;

public class BLTService extends IntentService{

    /**
     * Shared by all service instances; replaced through setPrinter, or created lazily in
     * sendToPrinter while it is still null.
     */
    private static PrinterDevice printer = null;
    /**
     * Orders for the action_print_ticket action. That intent carries no order list, so callers
     * store the list here first.
     */
    private static ArrayList<Order> orders = null;

    public BLTService(String name) {
        super(name);
    }

    public BLTService(){
        super("BLTThreadService");
    }


    public static void setOrders(ArrayList<Order> orders) {
        BLTService.orders = orders;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Ignores a null intent or one without an action, because a switch on a null String would
        // throw.
        if (intent ==null || intent.getAction() == null){
            return;
        }
        switch (intent.getAction()) {
            case "action_print_one_order":
                // The extra must hold a non-null serialized Order, since printOrder reads it
                // without a null check.
                Order order = (Order) intent
                        .getSerializableExtra("ONE_ORDER");
                printOrder(order);
                break;
            case "action_print_ticket":
                //打印多份
                printOrders(orders);
                break;
            case "action_print_push_ticket":
                // Defaults to 0 when the push extra is absent, and then only an order whose id is
                // 0 can match.
                final long orderId = intent.getLongExtra("push_order_id", 0);
                // Scans each response for the order whose id equals the pushed id, and converts
                // only that order to the receipt model and prints it. A failed request is only
                // logged.
                MerchantApi merchantApi = new MerchantApi(getApplicationContext(), null, new ToastRequestSender.ResponseCallback() {
                    @Override
                    public void onResponse(int requestId, Object response) {
                        CsMerchantDealSearchResponse searchResponse = (CsMerchantDealSearchResponse) response;
                        for (CsOrder comsumerOrder : searchResponse.getOrders()) {
                            if (comsumerOrder.getId() == orderId) {
                                AppLog.log("打印一次");
                                printOrder(CommerceDataConverter.convert(comsumerOrder));
                            }
                        }
                    }

                    @Override
                    public void onError(int requestId, Object response) {
                        Logger.logObject("拉取订单信息失败");
                    }
                });

                // Deliver-type merchants run two searches of today's deals, with byte arguments 0
                // and 5, each with its own callback, so the pushed order prints once for every
                // result that contains it. Other merchants run a single search with 4.
                if (AppUtils.isDeliverType() ){
                    merchantApi.searchDealsToday((byte)0);
                    new MerchantApi(getApplicationContext(), null, new ToastRequestSender.ResponseCallback() {
                        @Override
                        public void onResponse(int requestId, Object response) {
                            CsMerchantDealSearchResponse searchResponse = (CsMerchantDealSearchResponse) response;
                            for (CsOrder comsumerOrder : searchResponse.getOrders()) {
                                if (comsumerOrder.getId() == orderId) {
                                    AppLog.log("打印一次");
                                    printOrder(CommerceDataConverter.convert(comsumerOrder));
                                }
                            }
                        }

                        @Override
                        public void onError(int requestId, Object response) {
                            Logger.logObject("拉取订单信息失败");
                        }
                    }).searchDealsToday((byte)5);
                }else {
                    merchantApi.searchDealsToday((byte)4);
                }

                break;
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept paired with the unregister in onDestroy, so the bus never holds this service after
        // it is destroyed.
        EventBusUtil.register2(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister2(this);
    }


    /**
     * Assigns only when the instance differs, so passing the current printer again does nothing.
     * Passing null clears it, and sendToPrinter then obtains a new instance.
     */
    public static void setPrinter(PrinterDevice printer) {
        if (printer != BLTService.printer) {
            BLTService.printer = printer;
        }
    }


    private void sendToPrinter(ArrayList<byte[]> datas) {
        // Drops a null or empty chunk list without touching the printer. Otherwise the chunks go
        // to the printer as one list in their built order, so the bold on and off commands stay
        // around the text they format.
        if (datas != null && datas.size() > 0) {
            if (printer == null) {
                printer = PrinterDevice.getInstance(getApplicationContext(), null);
            }
            printer.addData(datas);
        }
    }

    /**
     * 打印多个订单
     */
    private void printOrders(final ArrayList<Order> orders) {
        // Prints nothing for a null or empty list. Otherwise it prints each order in list order,
        // and each order gets its own copy count from printOrder.
        if (orders == null || orders.size() == 0) {
            return;
        }
        for (Order order : orders) {
            printOrder(order);
        }
    }

    /**
     * Builds one receipt as an ordered list of byte chunks: title, order and merchant block, item
     * lines with totals, courier and customer blocks, a footer and two line feeds. Text chunks are
     * GBK-encoded, and PrintCommands entries switch bold on and off between them. The list is sent
     * once, then again when the KEY_PRINT_TWICE preference is true.
     */
    private void printOrder(Order order) {
        try {
            ArrayList<byte[]> datas = new ArrayList<>();

            //打印标题
            datas.add( PrintCommands.BOLD_ON);
            StringBuilder sbTitle = new StringBuilder();
            // The title banner text depends on the merchant type. The display order id follows it,
            // then a blank line, but only when the id is non-empty.
            if (AppUtils.isDeliverType()){
                sbTitle = sbTitle.append("************速达订单************\n");
            }else {
                sbTitle = sbTitle.append("**********速达外卖订单**********\n");
            }

            if ( !TextUtils.isEmpty(order.getDisplayOrderId())){
                sbTitle.append(order.getDisplayOrderId()).append("\n\n");
            }
            // Every text chunk is encoded as GBK. If that charset were unavailable, the exception
            // would skip the rest of the method and nothing would be sent.
            datas.add(sbTitle.toString().getBytes("gbk"));

            datas.add(PrintCommands.BOLD_OFF);
            StringBuilder info = new StringBuilder();
            info.append("订单编号：").append(order.getId()).append("\n");
            ActivityHelper2 activityHelper2 = new ActivityHelper2(getApplicationContext());
            String datetime = activityHelper2.formatMinute(order.getCreateTime());
            info.append("下单时间：").append(datetime).append("\n");

            info.append("------------商家信息------------\n");
            // The merchant name and address come from the current session, not from the order.
            info.append("商家：").append(SessionStore.getMerchant().getName()).append("\n");
            info.append("商家地址：").append(SessionStore.getMerchant().getAddress()).append("\n");
            info.append("------------订单明细------------\n");
            datas.add(info.toString().getBytes("gbk"));

            //订单菜品
            List<OrderItem> orderItems = order.getOrderItems();
            datas.add(PrintCommands.BOLD_ON);
            StringBuilder orderItemBuilder = new StringBuilder();
            // The total is summed from the item lines rather than read from the order.
            double total = 0;
            if (orderItems != null && orderItems.size() > 0) {
                for (OrderItem orderItem : orderItems) {
                    int count = orderItem.getCount();
                    // A line total is the unit price times the count. For example, price 12.5 with
                    // count 2 gives 25.0, which is printed on the line and added to the total.
                    double dishTotal = orderItem.getPrice() * (double)count;
                    String dishTotalS = AppUtils.formatMoney(dishTotal);
                    orderItemBuilder.append(orderItem.getProduct().getName()
                            + "     *" + count + "     " + dishTotalS + "元\n");
                    // The packaging fee is the product's fee times the count. It is printed only
                    // when its two-decimal string is not exactly "0".
                    String price = AppUtils.formatTwoDecimals(orderItem.getProduct().getPackageFee()
                            * count);
                    if (!"0".equals(price)) {
                        orderItemBuilder.append("(含打包费 ").append(price).append("元)\n");
                    }

                    total += dishTotal;
                }
            }
            // A null activity amount counts as 0 and prints the no-discount text. Otherwise the
            // amount is printed and subtracted: items worth 25.0 with an activity amount of 3.0
            // print a total formatted from 22.0.
            Float activityMoney = (order.getActivityMoney() == null) ? 0.0F : order.getActivityMoney().floatValue();
            String zhekou = (activityMoney == 0) ? "暂无" : activityMoney + "元";
            orderItemBuilder.append("优惠活动：").append(zhekou).append("\n");
            orderItemBuilder.append("总计：")
                    .append(AppUtils.formatMoney(total - activityMoney)).append("元\n");
            if (!TextUtils.isEmpty(order.getComment())){
                orderItemBuilder.append("顾客备注：").append(order.getComment()).append("\n");
            }
            datas.add(orderItemBuilder.toString().getBytes("gbk"));
            datas.add(PrintCommands.BOLD_OFF);
            String deliverName = order.getDeliverName();
            String deliverPhone = order.getDeliverPhone();
            StringBuilder sbUser = new StringBuilder();
            // The courier block, including the delivery time, appears when either the courier name
            // or the phone is non-empty.
            if (!CollectionUtils.isEmpty(deliverName) || !CollectionUtils.isEmpty(deliverPhone)) {
                sbUser.append("-----------配送员信息-----------\n");
                sbUser.append("姓名：").append(deliverName).append("\n");
                sbUser.append("电话：").append(deliverPhone).append("\n");
                sbUser.append("配送时间：").append(order.getDeliverTime()).append("\n");
            }

            sbUser.append("------------用户信息------------\n");
            datas.add(sbUser.toString().getBytes("gbk"));

            // The customer address, name and phone are printed in bold.
            datas.add(PrintCommands.BOLD_ON);

            sbUser = new StringBuilder();
            sbUser.append("地址：").append(order.getCustomerAddress()).append("\n");
            sbUser.append("姓名：").append(order.getCustomerName()).append("\n");
            sbUser.append("电话：").append(order.getCustomerPhone()).append("\n");
            datas.add(sbUser.toString().getBytes("gbk"));

            datas.add(PrintCommands.BOLD_OFF);
            String endS = "---------速达跑腿省时间---------\n";
            datas.add(endS.getBytes("gbk"));
            datas.add(PrintCommands.LINE_FEED);
            datas.add(PrintCommands.LINE_FEED);
            // The second copy reuses the same chunk list, so both copies are identical.
            sendToPrinter(datas);
            //只有打印两份时才再次打印
            if (Prefs.getBooleanOrDefault(
                    "KEY_PRINT_TWICE", false)) {
                sendToPrinter(datas);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
