/*
 * Receives the result of a WeChat Pay payment and routes it by the static payType. The WeChat SDK
 * delivers the launching intent, and any later one, to onResp. For payType 0, a reported success
 * is checked with the server through PayResultQueryTask using outTradeNo, and a dialog shows the
 * outcome. For payType 4, the outcome is sent straight to WebViewFragment with successPayload or
 * failurePayload. The static fields are only read here, so they must hold the current payment's
 * values before the result arrives.
 */
package com.fennetor.merchant2.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.taltalor.base.Controller;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.entry.Event;
import com.fennetor.merchant.activity.RechargeActivity;
import com.fennetor.merchant.activity.ShipForMeActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsWXPayResultQueryRequest;
import com.fennetor.v2.activity.ParentActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger;
import unnamed.WebViewFragment;
import unnamed.WxPayResultQueryProtocol;

@ContentView(R.layout.pay_result)
public class WXPayEntryActivity extends ParentActivity implements IWXAPIEventHandler{
    /**
     * Only 0 and 4 are handled; any other value makes onResp do nothing, leaving this screen open.
     */
    public static byte payType;	//支付类型
    public static String  outTradeNo;
    /**
     * These payloads are passed unchanged as the event data to WebViewFragment under code 1000.
     */
    public static  String successPayload;//微信支付成功的回调
    public static  String failurePayload;//微信支付失败的回调
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("支付结果");
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // handleIntent calls back onReq or onResp on this activity when the intent carries an SDK
        // message.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.logObject((Object) ("onPayStart, errCode = " + baseReq.toString()));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.logObject((Object) ("onPayFinish, errCode = " + baseResp.errCode));

        switch (payType) {
          case 0://充值成功/失败
              // This event is posted for every recharge response, before errCode is checked.
              EventBus.getDefault().post(new Event.DsRechargeSuccessEvent());//发送充值成功事件
              // errCode 0 is the SDK's success code. The client-side result is then confirmed with
              // the server for this trade number before success is shown.
              if(baseResp.errCode == 0) {//支付成功
                  new PayResultQueryTask(this,outTradeNo, CsWXPayResultQueryRequest.Type.MerchantRecharge).execute(new Void[0]);//确认是否充值成功
              } else {
                  // Any other code, including a user cancel, shows a failure dialog whose button
                  // closes this screen.
                  AlertDialog.Builder builder=new AlertDialog.Builder(this);
                  builder.setTitle("充值支付失败!")
                            .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog,int which) {
                                finish();
                              }
                          }).create().show();
              }
            break;

          case 4:
              if(baseResp.errCode == 0) {//支付成功
                  com.framework.core.event.recever.EventBus.createtInstance().sendEvent(WebViewFragment.class,1000, successPayload);
              } else {
                  com.framework.core.event.recever.EventBus.createtInstance().sendEvent(WebViewFragment.class,1000, failurePayload);
              }
                // The payType 4 flow finishes right away without a server query.
                finish();
                break;
        }
    }

    /**
     * Static, so it holds no hidden outer reference; the activity is passed in explicitly and used
     * for the loading indicator, dialogs and finish. payType is read when the result arrives, not
     * when the task starts.
     */
    static class PayResultQueryTask extends AsyncTask {
        private String tradeNo;
        private ParentActivity activity;
        CsWXPayResultQueryRequest.Type tradeType;
        public PayResultQueryTask(ParentActivity activity,String tradeNo,CsWXPayResultQueryRequest.Type tradeType) {
            this.activity=activity;
            this.tradeNo=tradeNo;
            this.tradeType=tradeType;
        }
        @Override
        protected void onPreExecute() {
            activity.showLoading("");
        }
        @Override
        protected Object doInBackground(Object ... params) {
            return queryPayResult((Void []) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showPayResult((Map<String, Object>) o);
        }

        protected void showPayResult(Map<String, Object> result) {
            activity.dismissLoading();
            int status = (Integer)result.get("STATUS");
            // For a recharge, a confirmed payment closes RechargeActivity, notifies
            // ShipForMeActivity with code 100 and finishes. Any other status shows a failure
            // dialog that only finishes.
            switch(payType){//充值成功/失败
                case 0:if(status == 0) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        builder.setTitle("充值成功!")
                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {
                                        Controller.getInstance().finishActivity(RechargeActivity.class);
                                        com.framework.core.event.recever.EventBus.createtInstance().sendEvent(ShipForMeActivity.class, 100, null);//充值成功后
                                        activity.finish();
                                    }
                                }).create().show();
                    } else {
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        builder.setTitle("充值支付失败!")
                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {
                                        activity.finish();
                                    }
                                }).create().show();
                    }
                    break;
                // Sends the same events as onResp's payType 4 case, driven by the server status
                // instead of errCode.
                case 4:
                    if(status == 0) {//支付成功
                        com.framework.core.event.recever.EventBus.createtInstance().sendEvent(WebViewFragment.class,1000, successPayload);
                        activity.finish();
                    } else {
                        com.framework.core.event.recever.EventBus.createtInstance().sendEvent(WebViewFragment.class,1000, failurePayload);
                        activity.finish();
                    }
                    break;
            }
        }
        protected Map<String, Object> queryPayResult(Void ... params) {
            Map<String,Object> map = new HashMap<>(5);
            map.put("OUT_TRADE_NO", tradeNo);
            map.put("TRADE_TYPE", tradeType);

            WxPayResultQueryProtocol handler=WxPayResultQueryProtocol.getInstance();
            // The singleton's actionType is set before each send, so the request goes out as a
            // merchant pay-result query.
            handler.actionType = CsRequest.ActionType.WXMerchantPayResultQuery;
            return handler.sendRequest(map);
        }
    }

}
