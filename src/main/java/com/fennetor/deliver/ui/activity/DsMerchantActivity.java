/*
 * Shows the stored merchant's avatar, login name, name, coupon count and balance, and turns a set
 * of tappable views into entries that open other screens. On create the views are filled from the
 * merchant kept in SessionStore. Each resume asks the web API for a fresh merchant. A reply under
 * request code 10 is saved back to SessionStore and the views are redrawn. A view on the right is
 * shown 220 ms after each resume and hidden again on finish, and both entry and exit play the same
 * slide animation.
 */
package com.fennetor.deliver.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantGetResponse;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.IntentLauncher;
import unnamed.Prefs;
import unnamed.SessionStore;

@ContentView(R.layout.ac_ds_merchant)
public class DsMerchantActivity extends ParentActivity {

    @Bind(R.id.ds_merchant_head_sdv)
    SimpleDraweeView mHeadSdv;

    @Bind(R.id.ds_merchant_right_vw)
    View mRightVw;

    @Bind(R.id.ds_merchant_name_tv)
    TextView mNameTv;

    @Bind(R.id.ds_merchant_phone_tv)
    TextView mPhoneTv;

    @Bind(R.id.ds_merchant_coupon_num_tv)
    TextView mCouponNumTv;

    @Bind(R.id.ds_merchant_money_tv)
    TextView mMoneyTv;

    @Bind(R.id.ds_merchant_my_history_order_tv)
    TextView mHistoryOrderTv;

    /**
     * Holds the merchant last read by refreshView; it is refreshed from SessionStore on every
     * redraw rather than kept in sync.
     */
    private CsMerchant mMerchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before refreshView, which writes into the bound fields.
        ButterKnife.bind(this);
        // rlAppBarMain belongs to ParentActivity; this screen hides that app bar.
        rlAppBarMain.setVisibility(View.GONE);
        closeSwipeBackLayout();
        refreshView();
        // The same slide-in/slide-out pair is applied again in finish, so opening and closing look
        // alike.
        overridePendingTransition(com.fennetor.huanxin.R.anim.slide_in_from_left,
                com.fennetor.huanxin.R.anim.slide_out_to_left);
    }

    @Event(R.id.app_bar_back)
    private void appBarBackOnClick(View view) {
        finish();
    }

    //余额充值
    @Event(R.id.ds_merchant_recharge_vw)
    private void gotoRecharge(View view) {
        mHelper.startActivity(DsRechargeActivity.class);
    }

    //我的订单
    @Event(R.id.ds_merchant_my_order_vw)
    private void gotoMyOrder(View view) {
        mHelper.startActivity(DsMyOrderActivity.class);
    }

    //我的优惠卷
    @Event(R.id.ds_merchant_my_coupon_tv)
    private void gotoMyCoupon(View view) {
        mHelper.startActivity(DsMyCouponListActivity.class);
    }

    //交易记录
    @Event(R.id.ds_merchant_transaction_tv)
    private void gotoTransaction(View view) {
        mHelper.startActivity(DsTransactionActivity.class);
    }

    //交易记录（余额）
    @Event(R.id.ds_merchant_money_tv)
    private void gotoTransactionFromMoney(View view) {
        // The balance text is tappable too and leads to the same transactions screen as the
        // transaction record entry.
        mHelper.startActivity(DsTransactionActivity.class);
    }

    //我的账单
    @Event(R.id.ds_merchant_my_account_vw )
    private void gotoMyBill(View view){
        // With no stored bill URL the tap does nothing.
        String billUrl = Prefs.getString("KEY_MERCHANT_BILL_URL");
        if (!TextUtils.isEmpty(billUrl)) {
            IntentLauncher.openWebView(this, billUrl,getString(R.string.cap_ds_my_account_history),false);
        }

    }

    //消息中心
    @Event(R.id.ds_merchant_message_center_vw)
    private void gotoNoticeMessageCenter(View view) {
        mHelper.startActivity(DsNoticeMessageActivity.class);
    }

    //客服电话
    @Event(R.id.ds_merchant_service_phone_vw)
    private void doServicePhone(View v) {
        IntentLauncher.openCustomerService((Context) this);
    }

    //设置
    @Event(R.id.ds_merchant_set_vw)
    private void gotoSet(View view) {
        mHelper.startActivity(DsSetActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting through the view delays showing it by 220 ms after every resume, not only the
        // first; finish hides it again.
        mRightVw.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRightVw.setVisibility(View.VISIBLE);
            }
        }, 220);

        // Runs on every resume, so returning from a recharge or order screen reloads the merchant;
        // the reply is handled in onResponse.
        mWebApi.requestMerchant();
    }

    @Override
    public void finish() {
        super.finish();
        // Hidden after super.finish so the right view is gone during the exit slide.
        mRightVw.setVisibility(View.INVISIBLE);
        overridePendingTransition(com.fennetor.huanxin.R.anim.slide_in_from_left,
                com.fennetor.huanxin.R.anim.slide_out_to_left);
    }

    @Override
    public void onResponse(int requestCode, Object obj) {
        super.onResponse(requestCode, obj);
        switch (requestCode) {
            case 10:
                // A null reply or one without a merchant leaves SessionStore unchanged, yet the
                // view is still redrawn from whatever is stored.
                CsMerchantGetResponse resp = (CsMerchantGetResponse) obj;
                if (resp != null) {
                    if (resp.getMerchant() != null) {
                        SessionStore.saveMerchant(resp.getMerchant());
                    }
                }
                refreshView();
                break;
        }
    }

    /**
     * 更新界面
     */
    private void refreshView() {
        // With no merchant in SessionStore, every view keeps what it already shows.
        mMerchant = SessionStore.getMerchant();
        if (mMerchant != null) {
            if (!TextUtils.isEmpty(mMerchant.getPhotoPath())) {
                FrescoUtil.displayImage(mMerchant.getPhotoPath(), mHeadSdv);
            } else {
                FrescoUtil.displayImage(R.drawable.ds_merchant_head_default_icon, mHeadSdv);
            }
            mPhoneTv.setText(mMerchant.getLoginName());
            mNameTv.setText(mMerchant.getName());
            // A null coupon count shows "0"; a count of 3 shows "3". A null balance shows "0.00";
            // any other balance shows its plain string form with no decimal formatting applied.
            mCouponNumTv.setText(mMerchant.getCouponNumber() == null ? "0" : mMerchant.getCouponNumber() + "");
            mMoneyTv.setText(mMerchant.getMoney() == null ? "0.00" : mMerchant.getMoney() + "");
        }
    }
}
