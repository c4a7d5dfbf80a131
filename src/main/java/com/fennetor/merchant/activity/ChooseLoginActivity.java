/*
 * Entry screen offering two login routes; either choice opens LoginRegisterActivity with a
 * route-specific extra and then closes this screen.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennetor.merchant.R;
import com.umeng.analytics.MobclickAgent;

public class ChooseLoginActivity extends Activity {

    @Bind(R.id.tv_jiachu)
    TextView tvJiaChu;

    @Bind(R.id.tv_other)
    TextView tvOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_choose_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_jiachu)
    public void jiaChuOnClick(){
        Intent intent = new Intent(ChooseLoginActivity.this, LoginRegisterActivity.class);
        // Only the extra differs between the two handlers: JIACHU_LOGIN here and OTHER_LOGIN in
        // otherOnClick, each with a fixed marker value.
        intent.putExtra("JIACHU_LOGIN","isJiaChu");
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from the login
        // screen does not return here.
        this.finish();
    }

    @OnClick(R.id.tv_other)
    public void otherOnClick(){
        Intent intent = new Intent(ChooseLoginActivity.this,LoginRegisterActivity.class);
        intent.putExtra("OTHER_LOGIN","isOther");
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChooseLoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChooseLoginActivity");
        MobclickAgent.onPause(this);
    }
}
