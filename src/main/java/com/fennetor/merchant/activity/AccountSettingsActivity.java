/*
 * buildView decides the mode once. With a deliver user in the session it wires the radio group and
 * preselects the stored way; otherwise it hides the group, shows the bank fields and starts
 * LoadProfileTask. saveOnClick branches on the same state: first whether there is a user, then
 * whether profile has loaded. The courier path changes only the chosen way and account on a copy
 * of the session user and hands it to an UpdateUserTask subclass. The merchant path writes the
 * bank inputs into the fetched profile and sends it back with UPDATE_ACTION. Each task closes the
 * screen only when STATUS is 0.
 */
package com.fennetor.merchant.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.MerchantProfile;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.MerchantProfileManageHandler;
import unnamed.UpdateUserTask;

/**
 * Withdraw account settings. A courier (a deliver user is in the session) picks Alipay (withdraw
 * way 1) or bank (2) and enters the account; it is saved as a user edit. A merchant enters the bank
 * card of its profile, which is fetched first and saved back whole with the new bank fields.
 */
@ContentView(R.layout.account_settings)
public class AccountSettingsActivity extends ParentActivity {

    @ViewInject(R.id.rg_withdraw_way)
    private RadioGroup wayGroup;
    @ViewInject(R.id.ll_bank_info)
    private View bankInfoView;
    @ViewInject(R.id.et_bank)
    private EditText bankInput;
    @ViewInject(R.id.et_bank_sub_name)
    private EditText bankSubNameInput;
    @ViewInject(R.id.et_bank_account_name)
    private EditText bankAccountNameInput;
    @ViewInject(R.id.et_account)
    private EditText accountInput;

    /**
     * The courier being edited; null for a merchant.
     */
    private DeliverUser user;
    /**
     * The merchant's profile as fetched; null until the fetch succeeds.
     */
    private MerchantProfile profile;

    @Override
    public void buildView() {
        super.buildView();
        setAppBar("账户设置");
        // Read once, so a session change while the screen is open does not switch modes.
        user = AppUtils.getCurrentDeliverUser();
        if (user != null) {
            // Switching the way shows the account already stored for that way.
            wayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than rb_bank, including -1 when the group is cleared,
                    // shows the Alipay account.
                    accountInput.setText(checkedId == R.id.rb_bank ? user.getBankAccount() : user.getAlipayAccount());
                }
            });
            // A null way or any value other than 2 selects Alipay; withdraw way 1 and an unset way
            // both pick rb_alipay. The listener above is already attached when this runs.
            wayGroup.check(user.getWithdrawWay() != null && user.getWithdrawWay() == 2 ? R.id.rb_bank : R.id.rb_alipay);
        } else {
            wayGroup.setVisibility(View.GONE);
            // The merchant path has no way choice and edits only the bank fields.
            bankInfoView.setVisibility(View.VISIBLE);
            // The profile loads asynchronously; until it arrives profile is null and saveOnClick
            // refuses to save.
            new LoadProfileTask().execute();
        }
    }

    @Event(R.id.bt_save)
    private void saveOnClick(View v) {
        // One input serves both modes: the courier's Alipay or bank account, or the merchant's
        // bank account.
        String account = accountInput.getText().toString().trim();
        // Only the account is checked for emptiness, so the merchant's bank, branch and holder
        // name can be saved empty.
        if (account.length() == 0) {
            showToast("请输入账号");
        } else if (user != null) {
            DeliverUser edited = AppUtils.copyDeliverUser();
            // Only the chosen way's account is changed; the other way's account goes out as
            // copyDeliverUser returned it.
            if (wayGroup.getCheckedRadioButtonId() == R.id.rb_bank) {
                // The byte codes match the check in buildView: 2 is bank and 1 is Alipay.
                edited.setWithdrawWay((byte) 2);
                edited.setBankAccount(account);
            } else {
                edited.setWithdrawWay((byte) 1);
                edited.setAlipayAccount(account);
            }
            new SaveUserTask(this).execute(edited);
        } else if (profile == null) {
            showToast("账户信息未获取");
        } else {
            // The inputs are written into the fetched profile before the request, so its other
            // fields go back as the server sent them. After a failed save these edits stay in
            // profile for the next try.
            profile.setBank(bankInput.getText().toString().trim());
            profile.setBankSubName(bankSubNameInput.getText().toString().trim());
            profile.setBankAccountName(bankAccountNameInput.getText().toString().trim());
            profile.setBankAccount(account);
            new SaveProfileTask().execute();
        }
    }

    /**
     * Closes the screen once the server has taken the edit.
     */
    class SaveUserTask extends UpdateUserTask {
        SaveUserTask(ParentActivity activity) {
            super(activity);
        }

        @Override
        protected void onUpdateResult(Map<String, Object> result) {
            super.onUpdateResult(result);
            // Unboxing throws if the result has no STATUS. On any non-zero status the screen stays
            // open.
            if ((Integer) result.get("STATUS") == 0) {
                finish();
            }
        }
    }

    class LoadProfileTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            showLoading("正在获取账户信息");
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            // sendRequest returns the reply map directly, which is why it runs in doInBackground.
            map.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            map.put("MERCHANT_PROFILE_MANAGE_ACTION", MerchantProfileManageHandler.GET_ACTION);
            return MerchantProfileManageHandler.getInstance().sendRequest(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            dismissLoading();
            // A success that carries no profile is handled like a failure, leaving profile null so
            // saving stays refused.
            if ((Integer) result.get("STATUS") == 0 && result.get("MERCHANT_PROFILE") != null) {
                profile = (MerchantProfile) result.get("MERCHANT_PROFILE");
                bankInput.setText(profile.getBank());
                bankSubNameInput.setText(profile.getBankSubName());
                bankAccountNameInput.setText(profile.getBankAccountName());
                accountInput.setText(profile.getBankAccount());
            } else {
                showToast((String) result.get("STATUS_MESSAGE"));
            }
        }
    }

    class SaveProfileTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            showLoading("正在更新");
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            map.put("MERCHANT_PROFILE_MANAGE_ACTION", MerchantProfileManageHandler.UPDATE_ACTION);
            // Sends the whole profile object that saveOnClick edited in place.
            map.put("MERCHANT_PROFILE", profile);
            return MerchantProfileManageHandler.getInstance().sendRequest(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            dismissLoading();
            if ((Integer) result.get("STATUS") == 0) {
                showToast("更新成功");
                finish();
            } else {
                showToast((String) result.get("STATUS_MESSAGE"));
            }
        }
    }
}
