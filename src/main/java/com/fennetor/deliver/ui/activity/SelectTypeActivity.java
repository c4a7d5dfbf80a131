/*
 * Merchant type chooser with two tiles; the choice is kept in nowSelectType and shown through each
 * tile's selected state. The next button acts on whether the first intent parameter is
 * "fromLogin". In that case it sends setLoginType to the server, and a response for request code
 * 37 updates the session merchant and opens the matching main screen. Otherwise it forwards the
 * intent's two parameters to a registration screen for the chosen type. Back navigation is
 * disabled when the screen is opened from login.
 */
package com.fennetor.deliver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.activity.RegisterActivityStepThreeActivity;

import unnamed.SessionStore;

/**
 * 选择商家类型
 */
@ContentView(R.layout.ac_select_type)
public class SelectTypeActivity extends ParentActivity {

    /**
     * The two choices: 1 for the ds tile and -1 for the wm tile, while 0 means nothing chosen.
     */
    private final int TYPE_DS = 1;
    private final int TYPE_WM = -1;

    private int nowSelectType = 0;  //0：未选择
    private boolean isFromLogin = false;    //是否从登录的地方进来的

    @Bind(R.id.select_type_ds_tv)
    TextView mDsTv;
    @Bind(R.id.select_type_wm_tv)
    TextView mWmTv;
    @Bind(R.id.select_type_next_btn)
    Button mNextBtn;

    public SelectTypeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        String from = mHelper.getParam1(getIntent());
        isFromLogin = ("fromLogin").equals(from);

        // The back arrow is hidden from login, in line with handleBack and onBackPressed ignoring
        // back there.
        topBarEntry
                .setBgColor(getResources().getColor(com.lib.ui.R.color.white))
                .setBackRes(R.drawable.back_black)
                .setHideBack(isFromLogin);
        setTopBarByEntry();
    }

    @Event(R.id.select_type_ds_tv)
    private void dsSelect(View view) {
        setSelect(TYPE_DS);
    }

    @Event(R.id.select_type_wm_tv)
    private void wmSelect(View view) {
        setSelect(TYPE_WM);
    }

    /**
     * Tapping the already chosen tile changes nothing, so a choice cannot be cleared by tapping it
     * again.
     */
    private void setSelect(int currentType) {
        if (nowSelectType != currentType) {
            nowSelectType = currentType;
            if (nowSelectType == TYPE_WM) {
                mDsTv.setSelected(false);
                mWmTv.setSelected(true);
            } else if (nowSelectType == TYPE_DS) {
                mDsTv.setSelected(true);
                mWmTv.setSelected(false);
            } else {    // 0
                mDsTv.setSelected(false);
                mWmTv.setSelected(false);
            }
        }
    }

    @Event(R.id.select_type_next_btn)
    private void gotoNextStep(View view) {
        // From login, the chosen type goes to the server and the next screen waits for the
        // response.
        if (isFromLogin) {
            if (nowSelectType == TYPE_WM) {
                mProgressDialogHelper.show("更新中");
                mWebApi.setLoginType(CsMerchant.LOGIN_TYPE_WAIMAI);
            } else if (nowSelectType == TYPE_DS) {
                mProgressDialogHelper.show("更新中");
                mWebApi.setLoginType(CsMerchant.LOGIN_TYPE_DAISONG);
            } else {
                mHelper.showToast(getString(R.string.err_select_merchant_type));
            }
        } else {
            // Registration path: passes the KEY_PARAM1 and KEY_PARAM2 extras of this activity's
            // own intent on to the next step.
            if (nowSelectType == TYPE_WM) {
                // 去商户注册输入信息页面
                Intent intent = getIntent();
                mHelper.startActivityWithParams(RegisterActivityStepThreeActivity.class, intent.getStringExtra("KEY_PARAM1"), intent.getStringExtra("KEY_PARAM2"));
            } else if (nowSelectType == TYPE_DS) {
                Intent intent = getIntent();
                mHelper.startActivityWithParams(DsUpdateInfoActivity.class, intent.getStringExtra("KEY_PARAM1"), intent.getStringExtra("KEY_PARAM2"));
            } else {
                mHelper.showToast(getString(R.string.err_select_merchant_type));
            }
        }
    }


    @Override
    public void handleBack() {
        // From login the user must choose a type before leaving this screen.
        if (!isFromLogin) {
            super.handleBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFromLogin) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResponse(int reqCode, Object object) {
        super.onResponse(reqCode, object);

        // Reads nowSelectType when the response arrives and mirrors the server change in the
        // session merchant. It then opens HomeActivity or DsMainActivity and finishes.
        if (reqCode == 37) {
            // 更新成功
            CsMerchant merchant = SessionStore.getMerchant();
            if (nowSelectType == TYPE_WM) {
                merchant.setLoginType(CsMerchant.LOGIN_TYPE_WAIMAI);
                SessionStore.saveMerchant(merchant);

                mHelper.startActivity(HomeActivity.class);
                finish();
            } else if (nowSelectType == TYPE_DS) {
                merchant.setLoginType(CsMerchant.LOGIN_TYPE_DAISONG);
                SessionStore.saveMerchant(merchant);

                mHelper.startActivity(DsMainActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onError(int reqCode, Object object) {
        super.onError(reqCode, object);

        // Dismisses the progress dialog for every error, but shows the retry toast only for
        // request code 37.
        mProgressDialogHelper.dismiss();

        if (reqCode == 37) {
            mHelper.showToast("更新失败请重试！");
        }
    }
}
