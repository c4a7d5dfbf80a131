/*
 * Entry screen that shows a guide banner and offers login or registration. Swipe-back is turned
 * off and the back key is ignored, so neither gesture closes it; buildView is left empty.
 */
package com.fennetor.v2.activity;

import android.os.Bundle;
import android.view.View;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.Banner;
import com.fennetor.merchant2.R;

import unnamed.GuideBannerAdapter;

@ContentView(R.layout.activity_choose_login)
public class ChooseLoginActivity extends ParentActivity {

    @ViewInject(R.id.w_banner)
    private Banner bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();

        GuideBannerAdapter guideAdapter = new GuideBannerAdapter(this);
        bannerView.setAdapter(guideAdapter, false);
    }

    @Override
    protected void buildView() {

    }

    @Event(value = R.id.btn_login)
    private void loginBtnOnClick(View view){
        mHelper.startActivity(LoginActivity.class);
    }

    @Event(value = R.id.btn_register)
    private void registerBtnOnClick(View view){
        mHelper.startActivity(RegisterActivityStepOneActivity.class);
    }

    /**
     * Not calling super keeps the back key from closing this screen.
     */
    @Override
    public void onBackPressed() {
        //DO_NOTHING
    }
}
