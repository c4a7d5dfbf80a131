/*
 * Shows the merchant's account figures and the entry points for withdrawing, recharging and the
 * history lists. Each onResume reloads the balance summary in RevenueInfoTask, which fills the
 * TextViews and sets needVertify, and the withdraw button waits until that flag is known. When
 * verification is required, a dialog from DialogFactory reports its actions through
 * onSelectionChanged. That method either requests a code with VerifyCodeTask or checks an entered
 * code with WithdrawVerifyTask before opening the withdraw screen. Views come from two sources:
 * findViewById in setupViews, and ButterKnife's generated binder for the @Bind fields and @OnClick
 * methods.
 */
package com.fennetor.merchant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsRequestVerificationCodeRequest;
import com.fennetor.protocol.CsVertificationMerchantWithdrawRequest;
import com.fennetor.v2.activity.ParentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.DialogFactory;
import unnamed.MerchantBalanceHandler;
import unnamed.RequestFactory;
import unnamed.RequestVerificationCodeAction;
import unnamed.VerifyMerchantWithdrawProtocol;

@ContentView(R.layout.revenue)
public class RevenueActivity extends ParentActivity implements SelectionListener {

    private TextView releaseMoneyView;
    private TextView sumOfGetMoneyView;
    private TextView getMoneyButton;
    private View sumOfOrderLayout;
    private View getMoneyHistoryLayout;
    private View getAwardHistoryLayout;

    /**
     * Whether withdrawing needs a verification code. It stays null until a successful
     * RevenueInfoTask reply sets it, and the withdraw button treats null as still loading.
     */
    private Boolean needVertify;
    /**
     * Verification dialog that is currently shown, kept so that cancelling or a successful check
     * can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("账户");
        // Binding must run once the layout is in place, because every bound view is required.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        releaseMoneyView = (TextView) findViewById(R.id.tv_release_money);
        sumOfGetMoneyView = (TextView) findViewById(R.id.tv_sum_of_get_money);
        getMoneyButton = (TextView) findViewById(R.id.tv_get_money);
        getMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RevenueActivity.this, "revenue_withdraw");
                // Three states: null shows an initializing toast, true opens the code dialog with
                // this activity as its listener, and false goes straight to the withdraw screen.
                if (needVertify == null) {
                    Toast.makeText(RevenueActivity.this, "初始化中。。。", Toast.LENGTH_LONG).show();
                } else if (needVertify) {
                    dialog = DialogFactory.createDialog(RevenueActivity.this, R.layout.tixian_check_dia, RevenueActivity.this);
                } else {
                        goToWithdraw();
                }
            }
        });

        sumOfOrderLayout = findViewById(R.id.ll_sum_of_order);
        sumOfOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSumOfOrder();
            }
        });

        getMoneyHistoryLayout = findViewById(R.id.ll_revenue_get_money_history);
        getMoneyHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGetMoneyHistory();
            }
        });

        getAwardHistoryLayout = findViewById(R.id.ll_revenue_get_award_history);
        getAwardHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAwardHistory();
            }
        });
    }

    private void goToWithdraw(){
        Intent intent = new Intent(RevenueActivity.this, TiXianActivity.class);
        // Passes the current flag to TiXianActivity under the extra isNeedVertify.
        intent.putExtra("isNeedVertify",needVertify);
        startActivity(intent);
    }

    private void goToSumOfOrder() {

        MobclickAgent.onEvent(this, "revenue_sum_of_order");

        startActivity(new Intent(this, MerchantOutcomeListActivity.class));
    }

    private void goToGetMoneyHistory() {

        MobclickAgent.onEvent(this, "revenue_withdraw_history");

        startActivity(new Intent(this, GetMoneyListActivity.class));
    }

    private void goToAwardHistory() {

        MobclickAgent.onEvent(this, "revenue_award_list");

        startActivity(new Intent(this, AwardListActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button closes this screen; the event is still passed on to the
            // superclass.
            case android.R.id.home:
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so figures changed on screens opened from here are shown on
        // return.
        new RevenueInfoTask().execute();
    }

    /**
     * Callback from the verification dialog: "getCode" asks for a new code, "cancle" closes the
     * dialog, and any other String is taken as the entered code. The literal checks run first, so
     * a code equal to one of them would be read as that command. Objects that are not Strings are
     * ignored.
     */
    @Override
    public void onSelectionChanged(Object obj, boolean state) {
        if("getCode".equals(obj)){
            // Verify way 1 is sent to the server as VERIFY_WAY.
            new VerifyCodeTask((byte) 1).execute();
        }else if("cancle".equals(obj) ){
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
        }else if(obj instanceof String){
            String code = (String) obj;
            // An empty or null code is rejected locally without sending a request.
            if(TextUtils.isEmpty(code)){
                Toast.makeText(RevenueActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            }else{
                new WithdrawVerifyTask(code).execute();
            }
        }
    }

    /**
     * Checks the entered code with the server off the main thread. The code arrives through the
     * constructor, so the execute arguments are not used.
     */
    class WithdrawVerifyTask  extends AsyncTask<String, Void, Map<String, Object>> {
        String code;
        public WithdrawVerifyTask(String code) {
            this.code = code;
        }

        @Override
        protected Map<String, Object> doInBackground(String... arg0) {

            return requestWithdrawVerify(arg0);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onWithdrawVerifyResult(result);
        }

        @SuppressWarnings("unchecked")
        protected Map<String, Object> requestWithdrawVerify(String... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The request object, holding the code and the logged-in merchant's id, is placed in
            // the map under "request".
            CsVertificationMerchantWithdrawRequest request = new CsVertificationMerchantWithdrawRequest();
            request.setCode(code);
            request.setMerchantId(AppUtils.loadMerchant().getId());
            map.put("request",request);
            return VerifyMerchantWithdrawProtocol.getInstance().sendRequest(map);
        }

        @SuppressWarnings("unchecked")
        protected void onWithdrawVerifyResult(Map<String, Object> map) {
            // STATUS 0 closes the dialog and opens the withdraw screen. Otherwise the server's
            // STATUS_MESSAGE is shown and the dialog stays open for another try.
            if (0 == (Integer) map.get("STATUS")) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                goToWithdraw();
            } else {
                Toast.makeText(RevenueActivity.this,(String)map.get("STATUS_MESSAGE"),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Asks the server for a withdraw verification code, sending the merchant's login name as the
     * phone number.
     */
    class VerifyCodeTask  extends AsyncTask<String, Void, Map<String, Object>> {
        Byte verifyWay = null;
        public VerifyCodeTask(Byte verifyWay) {
            this.verifyWay = verifyWay;
        }
        @Override
        protected Map<String, Object> doInBackground(String... arg0) {

            return requestVerifyCode(arg0);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onVerifyCodeResult(result);
        }

        @SuppressWarnings("unchecked")
        protected Map<String, Object> requestVerifyCode(String... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            String phone = AppUtils.loadMerchant().getLoginName();
            map.put("PHONE_NUMBER", phone);
            map.put("VERIFY_WAY", verifyWay);
            // Every code request from this screen sends APP 3 and type Withdraw.
            map.put("APP", (byte) 3);
            map.put("TYPE", CsRequestVerificationCodeRequest.VerifyType.Withdraw);

            return RequestVerificationCodeAction.getInstance().sendRequest(map);
        }

        @SuppressWarnings("unchecked")
        protected void onVerifyCodeResult(Map<String, Object> map) {
            // A toast is the only report of the outcome; the dialog stays open either way.
            if (0 == (Integer) map.get("STATUS")) {

                Toast.makeText(RevenueActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RevenueActivity.this, "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Filled by the generated RevenueActivity$$ViewBinder during ButterKnife.bind and cleared by
     * its unbind.
     */
    @Bind(R.id.tv_total_reward) TextView tvTotalReward;
    @Bind(R.id.tv_total_outcome) TextView tvTotalOutcome;
    @Bind(R.id.tv_bank_account) TextView tvBankAccount;

    @Bind(R.id.tv_release_chong_zhi) TextView tvReleaseChongZhi;
    @Bind(R.id.tv_lei_ji_chong_zhi) TextView tvLeiJiChongZhi;
    @Bind(R.id.tv_lei_ji_zeng_song) TextView tvLeiJiZengSong;
    @Bind(R.id.tv_lei_ji_zhi_chu) TextView tvLeiJiZhiChu;


    /**
     * Loads the balance summary behind a progress dialog and fills the screen on the main thread.
     */
    class RevenueInfoTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            mProgressDialogHelper.show("正在获取收入信息");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... arg0) {
            return fetchRevenueInfo(arg0);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            onRevenueInfoLoaded(result);
        }

        @SuppressWarnings("unchecked")
        protected Map<String, Object> fetchRevenueInfo(Void... params) {
            Map<String, Object> map = new HashMap<String, Object>();

            // The merchant id comes from the session here, while the two verification tasks read
            // it from the stored merchant.
            map.put("MERCHANT_ID",
                    AppUtils.getSession().getMerchantId());

            // The factory result is cast to MerchantBalanceHandler, so any other type throws
            // ClassCastException here.
            MerchantBalanceHandler handler = (MerchantBalanceHandler) RequestFactory.getHandler19();

            return handler.sendRequest(map);
        }

        @SuppressWarnings("unchecked")
        protected void onRevenueInfoLoaded(Map<String, Object> map) {
            mProgressDialogHelper.dismiss();
            // On STATUS 0, each figure is written only if the reply contains it, so a missing
            // value leaves the previous text in place; amounts are formatted with
            // AppUtils.formatDouble. On any other status, STATUS_MESSAGE is shown as a toast.
            if (0 == (Integer) map.get("STATUS")) {

                Double balance = (Double) map.get("MERCHANT_BALANCE");
                Double withdraw = (Double) map.get("MERCHANT_WITHDRAW");
                String bankAccount = (String) map.get("MERCHANT_BANK_ACCOUNT");

                Double outcome = (Double)map.get("MERCHANT_TOTAL_OUTCOME");
                Double reward = (Double)map.get("MERCHANT_TOTAL_REWARD");

                Double ramainRechargeMerchantMoney = (Double) map.get("RAMAIN_RECHARGE_MERCHANT_MONEY");
                Double totalRechargeMoney = (Double)map.get("TOTAL_RECHARGE_MONEY");
                Double totalRechargeRewardMoney = (Double)map.get("TOTAL_RECHARGE_REWARD_MONEY");
                Double totalRechargePayMoney = (Double)map.get("TOTAL_RECHARGE_PAY_MONEY");

                // Assigned even when the key is absent, in which case the withdraw button goes
                // back to its initializing state.
                needVertify = (Boolean) map.get("isNeedVertify");

                if (balance != null) {
                    releaseMoneyView.setText(AppUtils.formatDouble(balance));
                }
                if (withdraw != null) {
                    sumOfGetMoneyView.setText(AppUtils.formatDouble(withdraw));
                }
                if (bankAccount != null) {
                    tvBankAccount.setText(bankAccount);
                }
                if(outcome!=null){
                    tvTotalOutcome.setText(AppUtils.formatDouble(outcome));
                }
                if(reward!=null){
                    tvTotalReward.setText(AppUtils.formatDouble(reward));
                }

                if(ramainRechargeMerchantMoney!=null){
                    tvReleaseChongZhi.setText(AppUtils.formatDouble(ramainRechargeMerchantMoney));
                }
                if(totalRechargeMoney!=null){
                    tvLeiJiChongZhi.setText(AppUtils.formatDouble(totalRechargeMoney));
                }

                if(totalRechargeRewardMoney!=null){
                    tvLeiJiZengSong.setText(AppUtils.formatDouble(totalRechargeRewardMoney));
                }
                if(totalRechargePayMoney!=null){
                    tvLeiJiZhiChu.setText(AppUtils.formatDouble(totalRechargePayMoney));
                }
            } else {
                String msg = (String) map.get("STATUS_MESSAGE");
                Toast.makeText(RevenueActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Opens the recharge screen; when the user returns, onResume reloads the figures.
     */
    @OnClick(R.id.tv_recharge)
    public void doRecharge(){
        startActivity(new Intent(this,RechargeActivity.class));
    }

    @OnClick(R.id.ll_lei_ji_chong_zhi)
    public void goToLeiJiChongZhiListActivity(){
        startActivity(new Intent(this, LeiJiChongZhiListActivity.class));
    }

    @OnClick(R.id.ll_lei_ji_zeng_song)
    public void goToLeiJiZengSongListActivity(){
        startActivity(new Intent(this, LeiJiZengSongListActivity.class));
    }

    @OnClick(R.id.ll_lei_ji_zhi_chu)
    public void goToLeiJiZhiChuListActivity(){
        startActivity(new Intent(this, LeiJiZhiChuListActivity.class));
    }

    @OnClick(R.id.rl_merchant_profile_bank_info)
    public void goToAccountSettingsActivity() {
        startActivity(new Intent(this, AccountSettingsActivity.class));
    }

}
