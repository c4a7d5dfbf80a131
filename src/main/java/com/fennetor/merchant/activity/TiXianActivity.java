/*
 * Screen for withdrawing the merchant's whole available balance to the bank account. Every resume
 * runs LoadIncomeTask, which fills the balance and bank-account views from the server. The
 * withdraw button then either opens a verification-code dialog or goes straight to a confirmation
 * dialog, whose yes button starts WithdrawTask. The code dialog reports back through
 * onSelectionChanged, which starts GetCodeTask to send a code or SubmitCodeTask to check one, and
 * a successful check dismisses the dialog and leads to the same confirmation. The balance text
 * view is shared state: it is both what the user sees and the amount parsed and sent in the
 * withdrawal.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import unnamed.MerchantWithdrawMoneyHandler;
import unnamed.RequestFactory;
import unnamed.RequestVerificationCodeAction;
import unnamed.VerifyMerchantWithdrawProtocol;

/**
 * 描述：提现
 */
@ContentView(R.layout.activity_tixian)
 public  class  TiXianActivity extends ParentActivity implements SelectionListener {
    /**
     * tvReleaseMoney shows the available balance and is also the only source of the withdrawal
     * amount; tvGetMoney is the withdraw button.
     */
    private TextView tvReleaseMoney,tvGetMoney;
    private TextView tvSumOfGetMoney;
    /**
     * needVerify comes from the launching intent's isNeedVertify extra and is false when that
     * extra is absent. A code dialog is shown only when needVerify is true and verified is false.
     */
    private boolean needVerify;
    /**
     * Records whether a code has been accepted since the last reset in onResume.
     */
    private boolean verified=true;
    private Dialog verifyDialog;
    /**
     * Lets onResume tell the first resume after creation from later ones.
     */
    private boolean firstResume=true;
    /**
     * Package-visible so the view binder in this package can assign it.
     */
    @Bind(R.id.tv_bank_account) TextView tvBankAccount;//银行账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("提现");
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews(){
        tvReleaseMoney= ((TextView) findViewById(R.id.tv_release_money));
        tvSumOfGetMoney= ((TextView) findViewById(R.id.tv_sum_of_get_money));
        tvGetMoney = ((TextView) findViewById(R.id.tv_get_money));
        tvGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TiXianActivity.this,"revenue_withdraw");
                if(needVerify&&!verified){
                    // The dialog gets this activity as its SelectionListener, so its buttons and
                    // the entered code arrive in onSelectionChanged; the reference is kept so that
                    // handler can dismiss it.
                    verifyDialog=DialogFactory.createDialog(TiXianActivity.this, R.layout.tixian_check_dia, TiXianActivity.this);
                }else{
                    showWithdrawConfirm();
                }

            }
        });
        // Read in onCreate, before any click can reach the listener, so the listener always sees
        // the intent's value.
        needVerify=getIntent().getBooleanExtra("isNeedVertify",false);

    }
    private void showWithdrawConfirm(){
        // Does nothing until LoadIncomeTask has filled the balance, so a tap before the first load
        // shows no dialog.
        if(tvReleaseMoney.getText()==null||tvReleaseMoney.getText().toString()==null||tvReleaseMoney.getText().toString().equals(""))
            return;
        // The displayed text is parsed back into a number. If the view shows 12.50, the value is
        // 12.5 and the confirmation follows; 0 or less stops with a toast instead of a dialog.
        Double balance=Double.valueOf(tvReleaseMoney.getText().toString());
        if(balance<=0){
            mHelper.showToast("余额不足！");
        }else{
            // Yes starts WithdrawTask; No only closes the dialog.
            new AlertDialog.Builder(this).setTitle(
                    "您确认提现"+tvReleaseMoney.getText().toString()+"元吗？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            new WithdrawTask().execute(new Void[0]);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create().show();
        }
    }

    /**
     * 跳转设置银行账号信息页面
     */
    @OnClick(R.id.rl_merchant_profile_bank_info)
    public void goToAccountSettingsActivity(){
        startActivity(new Intent(this, AccountSettingsActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The app-bar back arrow closes the screen; the call still falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 显示通用对话框，只保留取消按钮
     */
    private void showCommonDialog() {
        // Shown after a successful withdrawal: a dialog from the common layout whose btn_1 becomes
        // a cancel button that dismisses it, while btn_2 is hidden.
        final DialogFactory dialog = new DialogFactory.CommonDialogBuilder(this).build(
                R.layout.common_dialog, true);
        View contentView = dialog.getContentView();
        TextView rightBtn = (TextView) contentView.findViewById(R.id.btn_1);

        rightBtn.setText("取消");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView btnRight = (TextView) contentView.findViewById(R.id.btn_2);

        btnRight.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the balance current after coming back from account
        // settings or any other screen.
        new LoadIncomeTask().execute(new Void[0]);//重新获取收入信息（余额等）
        // verified starts true and the first resume leaves it so, so a fresh screen asks for no
        // code. Any later resume clears it, and when needVerify is set the next withdraw tap asks
        // for a code again.
        if(!firstResume) {
            verified=false;
        }
        firstResume=false;
    }

    /**
     * 验证码请求相关
     */
    @Override
    public void onSelectionChanged(Object name, boolean isChecked) {
        // The literal keys are tested before the generic string case, so an entered code equal to
        // getCode or cancle is taken as that action rather than submitted. Inputs that are not
        // strings are ignored.
        if ("getCode".equals(name)) {
            // The value 1 is passed on unchanged as VERIFY_WAY in the request.
            new GetCodeTask((byte) 1).execute(new String[0]);
        }else  if ("cancle".equals(name)) {
            if(verifyDialog!=null) {
                if(verifyDialog.isShowing())
                    verifyDialog.dismiss();
            }
        }else if (name instanceof String) {
            String code = (String) name;
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
            else {
                new SubmitCodeTask(code).execute(new String[0]);
            }
        }
    }
    /**
     * 获取验证码相关
     */
    class GetCodeTask extends AsyncTask {
        Byte codeType=null;
        public GetCodeTask(Byte codeType) {
            super();
            this.codeType = codeType;
        }
        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            return requestCode((String []) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCodeResult((Map<String, Object>) result);
        }

        /**
         * Sends the code to the merchant's login name as PHONE_NUMBER, marked as a withdraw-type
         * request; the varargs params are not used.
         */
        protected Map<String, Object> requestCode(String... params) {
            Map<String, Object> map = new HashMap<>();
            map.put("PHONE_NUMBER", AppUtils.loadMerchant().getLoginName());
            map.put("VERIFY_WAY", codeType);
            map.put("APP",(byte)3);
            map.put("TYPE", CsRequestVerificationCodeRequest.VerifyType.Withdraw);
            return RequestVerificationCodeAction.getInstance().sendRequest(map);
        }

        protected void showCodeResult(Map<String, Object> result) {
            // STATUS 0 is the only success value; any other status gives the same retry toast.
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                Toast.makeText(TiXianActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(TiXianActivity.this, "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
            }

        }
    }
    class SubmitCodeTask extends AsyncTask {
        String code;
        public SubmitCodeTask(String code) {
            super();
            this.code = code;
        }
        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            return submitCode((String []) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSubmitResult((Map<String, Object>) result);
        }

        /**
         * The code from the dialog and the merchant id travel in one request object under the
         * request key.
         */
        protected Map<String, Object> submitCode(String... params) {
            Map<String, Object> map = new HashMap<>(2);
            CsVertificationMerchantWithdrawRequest request = new CsVertificationMerchantWithdrawRequest();
            request.setCode(code);
            request.setMerchantId(AppUtils.loadMerchant().getId());
            map.put("request", request);

            return VerifyMerchantWithdrawProtocol.getInstance().sendRequest(map);
        }

        protected void showSubmitResult(Map<String, Object> result) {
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                // On success the dialog is closed, the confirmation shown and verified set, so
                // further taps skip the code until the next resume.
                if(verifyDialog!=null) {
                    if(verifyDialog.isShowing())
                        verifyDialog.dismiss();
                }
                showWithdrawConfirm();
                verified=true;
            } else {
                // On failure the dialog stays open and the server's STATUS_MESSAGE is shown, so
                // the user can try another code.
                Toast.makeText(TiXianActivity.this, (String)result.get("STATUS_MESSAGE"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class WithdrawTask extends AsyncTask {
        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            return requestWithdraw((Void []) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showWithdrawResult((Map<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            // The loading indicator stays until showWithdrawResult dismisses it.
            showLoading("正在提交提现请求");
            super.onPreExecute();
        }

        protected Map<String, Object> requestWithdraw(Void... params) {
            Map<String, Object> map=new HashMap<>();
            // The amount is the whole displayed balance parsed again, not a figure the user
            // entered.
            map.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            map.put("MONEY", Double.valueOf(tvReleaseMoney.getText().toString()));

            // The cast relies on RequestFactory returning a MerchantWithdrawMoneyHandler from
            // getHandler20.
            return ((MerchantWithdrawMoneyHandler) RequestFactory.getHandler20()).sendRequest(map);
        }

        protected void showWithdrawResult(Map<String, Object> result) {
            dismissLoading();
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                // After success the balance is reloaded so the view stops showing the withdrawn
                // amount, and the done dialog opens.
                new LoadIncomeTask().execute(new Void[0]);//重新获取收入信息（余额等）
                showCommonDialog();
            } else {
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(TiXianActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }


    class LoadIncomeTask extends AsyncTask{

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            return requestIncome((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showIncome((Map<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on every onResume and after each successful withdrawal, each run showing its
            // own loading indicator.
            showLoading("正在获取收入信息");
            super.onPreExecute();
        }

        protected Map<String, Object> requestIncome(Void... params) {
            Map<String, Object> map = new HashMap<>();
            map.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());

            return ((MerchantBalanceHandler) RequestFactory.getHandler19()).sendRequest(map);
        }

        protected void showIncome(Map<String, Object> result) {
            dismissLoading();
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                Double merchantBalance = (Double) result.get("MERCHANT_BALANCE");
                Double merchantWithdrawSum = (Double) result.get("MERCHANT_WITHDRAW");
                String merchantAccount = (String) result.get("MERCHANT_BANK_ACCOUNT");
                // Each view is updated only when its value is present, so a missing field leaves
                // the previous text; the bank account is shown as received.
                if(merchantBalance!=null) {
                    tvReleaseMoney.setText(AppUtils.formatDouble(merchantBalance));
                }

                if(merchantAccount!=null)
                    tvBankAccount.setText(""+merchantAccount);
            } else {
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(TiXianActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
