/*
 * Shows a recharge screen where the merchant picks one recharge item and a payment channel, then
 * pays. sendRequest loads the merchant's recharge items in the background and turns each one into
 * a checkable button in chargeArea. A shared listener keeps at most one button checked and stores
 * its item in selectedItem, and two tappable areas switch payWay. Confirming submits an order
 * built from selectedItem and payWay. A successful reply either launches the WeChat flow with the
 * signing fields from the reply or passes the order to PayHelper for Alipay, whose result comes
 * back as a Message to handler.
 */
package com.fennetor.merchant.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.framework.core.event.recever.EventBus;
import unnamed.DensityUtil;
import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;
import com.fennetor.frame.ParentActivity;
import com.fennetor.merchant2.R;
import com.fennetor.merchant2.wxapi.WXPayEntryActivity;
import com.welrotra.datatype.commerce.RechargeItem;
import com.taltalor.checkbutton.CheckButton;
import com.taltalor.checkbutton.OnCheckedChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogUtils;
import unnamed.PayHelper;
import unnamed.PayResult;
import unnamed.RequestFactory;
import unnamed.Prefs;
import unnamed.WxPayUtils;

public class RechargeActivity extends ParentActivity {
    /**
     * Buttons created for the loaded items, in the order the server returned them; the check
     * listener walks this list to uncheck the others, and index 0 is checked by default after
     * loading.
     */
    private ArrayList<CheckButton> checkButtons = new ArrayList<CheckButton>();

    /**
     * Container that receives one button per recharge item; it is injected from the layout by the
     * ViewInject annotation.
     */
    @ViewInject(R.id.chargeArea)
    private ViewGroup chargeArea;
    /**
     * Single-selection logic shared by every item button. Only a check acts on it: the item is
     * read from the tapped button's tag, every other button is unchecked and given the normal text
     * color, and the tapped one gets the highlight color.
     */
    OnCheckedChangeListener checkChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CheckButton button, boolean isChecked) {
            // Uncheck events are ignored, so selectedItem keeps the last checked item.
            if (isChecked) {
                // The tag holds the RechargeItem attached when the button was built in
                // onRechargeItemsLoaded.
                selectedItem = (RechargeItem) button.getTag();
                for (CheckButton _button : checkButtons) {
                    if (_button != button) {
                        _button.setChecked(false);
                        _button.setTextColor(Color.parseColor("#6f6a5c"));
                    } else {
                        _button.setTextColor(Color.parseColor("#26d046"));
                    }
                }
            }

        }
    };

    /**
     * Item that the confirm action submits; it stays null until items load, and doConfirm does
     * nothing while it is null.
     */
    private RechargeItem selectedItem;
    // 2 = WeChat Pay, 1 = Alipay
    private Byte payWay = (byte) 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_recharge);
    }

    @Override
    protected void setupView() {
        setTitleBar("充值", true);
    }

    @Override
    protected void setupData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void sendRequest() {
        // Loads the recharge item list off the main thread; onRechargeItemsLoaded turns the result
        // into buttons.
        new LoadRechargeItemsTask().execute();
    }



    /**
     * Shows a loading dialog, sends the item request off the main thread, and then builds the item
     * buttons back on the main thread.
     */
    public class LoadRechargeItemsTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            showDefaultLoading();
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return fetchRechargeItems(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            onRechargeItemsLoaded(data);
        }

        /**
         * Asks for up to 100 items starting at index 1 for the merchant id stored in Prefs; no
         * further page is requested here.
         */
        protected Map<String, Object> fetchRechargeItems(Void... params){
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("MERCHANT_ID", Prefs.getLong("MERCHANT_ID"));
            map.put("PAGE_SIZE", 100);
            map.put("START_INDEX", 1);
            return RequestFactory.getHandler11().sendRequest(map);
        }
        /**
         * Runs on the main thread, where STATUS 0 means success. Each item becomes a full-width
         * button 45dp high with a 15dp top margin, labelled with the item's description and tagged
         * with the item. It is then added to both chargeArea and checkButtons.
         */
        protected void onRechargeItemsLoaded(Map<String, Object> map) {
            dismissLoadingDialog();
            if (0 == (Integer) map.get("STATUS")) {
                List<RechargeItem> items = (List<RechargeItem>) map.get("RECHARGE_ITEM");
                if(items!=null && items.size()>0){
                    for(RechargeItem item :items){

                        CheckButton  button = new CheckButton(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, DensityUtil.dp2px(mContext, 15), 0, 0);
                        button.setLayoutParams(params);
                        button.setHeight( DensityUtil.dp2px(mContext, 45));
                        button.setTextSize(16);
                        button.setTextColor(Color.parseColor("#6f6a5c"));
                        button.setBackgroundResource(R.drawable.bg_checkable);
                        button.setText(item.getDescription());
                        button.setTag(item);
                        button.setOnCheckedChangeWidgetListener(checkChangeListener);
                        chargeArea.addView(button);
                        checkButtons.add(button);
                    }

                    // Preselects the first item and also sets selectedItem directly, so confirming
                    // without any tap submits items.get(0).
                    checkButtons.get(0).setChecked(true);
                    selectedItem = items.get(0);
                }
                Integer startIndex = (Integer) map.get("START_INDEX");
                Boolean hasMore = (Boolean) map.get("HAS_MORE");
                String payWays = (String) map.get("PAY_WAYS");
                String[] waysArrary = payWays.split(",");
            }

        }
    }

    @OnClick(R.id.wxArea)
    public void doWxArea(View v){
        // Marks WeChat as the chosen channel by swapping the two backgrounds; payWay 2 also makes
        // submitRecharge add the WX_PAY parameters.
        findViewById(R.id.wxArea).setBackgroundResource(R.drawable.bg_check_select);
        findViewById(R.id.alipayArea).setBackgroundResource(R.drawable.bg_check_normal);
        payWay = (byte) 2;
    }

    @OnClick(R.id.alipayArea)
    public void doAlipayArea(View v){
        findViewById(R.id.wxArea).setBackgroundResource(R.drawable.bg_check_normal);
        findViewById(R.id.alipayArea).setBackgroundResource(R.drawable.bg_check_select);
        // Value 1 sends the order to PayHelper.startAlipay once it is created.
        payWay = (byte) 1;
    }

    @OnClick(R.id.confirmArea)
    public void doConfirm(View v){
        // There is nothing to submit until an item has been loaded and selected.
        if (selectedItem == null) {
            return;
        }
        new SubmitRechargeTask().execute();
    }

    /**
     * 提交充值订单
     */
    public class SubmitRechargeTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            return submitRecharge(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> data) {
            onRechargeSubmitted(data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDefaultLoading();
        }

        /**
         * Builds the order request from selectedItem (its id, recharge money and usable money),
         * plus the merchant id and the chosen payWay under PAY_WAYS. For payWay 2, the WeChat
         * parameters that WxPayUtils builds from the item are added under WX_PAY.
         */
        protected Map<String, Object> submitRecharge(Void... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("MERCHANT_ID", Prefs.getLong("MERCHANT_ID"));
            map.put("RECHARGE_ITEM_ID", selectedItem.getId());
            map.put("RECHARGE_MONEY", selectedItem.getRechargeMoney());
            map.put("USABLE_MONEY", selectedItem.getUsableMoney());
            map.put("PAY_WAYS", payWay);
            if(payWay.byteValue() == 2){
                map.put("WX_PAY", WxPayUtils.buildRechargeParams(selectedItem));
            }
            return RequestFactory.getRechargeOrderHandler().sendRequest(map);
        }

        /**
         * On STATUS 0, the reply carries the new order id and, for WeChat, the fields the WeChat
         * client needs. Any other status only closes the loading dialog.
         */
        protected void onRechargeSubmitted(Map<String, Object> map) {
            dismissLoadingDialog();
            if (0 == (Integer) map.get("STATUS")) {
                int orderId = (Integer) map.get("RECHARGE_ORDER_ID");
                if(payWay.byteValue() == 2) {
                    String wxNonceStr = (String) map.get("WX_NONCE_STR");
                    String wxPartnerId = (String) map.get("WX_PARTNER_ID");
                    String wxPrepayId = (String) map.get("WX_PREPAY_ID");
                    String wxTimesTamp = (String) map.get("WX_TIMESTAMP");
                    String wxSign = (String) map.get("WX_SIGN");
                    String tradeNum = (String) map.get("WX_OUT_TRADE_NUM");
                    // Static field on WXPayEntryActivity, set to 0 before the WeChat flow is
                    // started.
                    WXPayEntryActivity.payType = 0;
                    boolean ret = WxPayUtils.startWxPay(RechargeActivity.this, tradeNum, wxPartnerId, wxPrepayId, wxNonceStr, wxTimesTamp, wxSign);
                    // A false return is treated as WeChat not being installed, and the user is
                    // told to install it or choose another payment method.
                    if(!ret){
                        DialogUtils.showMessageDialog(mContext, "微信未安装,请安装微信或选择其他支付方式支付。", "确定", null);
                    }
                }else{
                    // Alipay reports its result later through handler, not through a return value.
                    PayHelper.startAlipay(RechargeActivity.this, handler, orderId, selectedItem);
                }
            }

        }
    }
    /**
     * Receives the Alipay result. msg.obj is the raw result string; PayResult parses it for the
     * toast text, and PayHelper.isPaySuccess decides which dialog to show. Codes 1 and 2 are
     * handled the same way, and other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultInfo = (String) msg.obj;
            PayResult payResult = new PayResult(resultInfo);
            switch (msg.what) {
                case 1:
                case 2: {
                    Toast.makeText(RechargeActivity.this, payResult.getResultMessage(), Toast.LENGTH_SHORT)
                            .show();
                    if(PayHelper.isPaySuccess(resultInfo)){
                        Dialog dialog = new android.app.AlertDialog.Builder(RechargeActivity.this).setTitle("充值成功")
                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends event 100 to ShipForMeActivity and then closes
                                        // this screen; because the dialog cannot be cancelled,
                                        // this button is the way out after a successful payment.
                                        EventBus.createtInstance().sendEvent(ShipForMeActivity.class, 100,null);
                                        RechargeActivity.this.finish();
                                    }
                                }).create();
                        dialog.show();
                        // Made non-cancelable so the user must dismiss it with the button.
                        dialog.setCancelable(false);
                        dialog.show();
                    }else{
                        Dialog dialog = new android.app.AlertDialog.Builder(RechargeActivity.this).setTitle("充值卡未充值成功")
                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
