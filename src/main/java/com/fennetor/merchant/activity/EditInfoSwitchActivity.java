/*
 * Opens the merchant-info editor, the merchant-profile editor or employee management, each from
 * its own row. The title gets a suffix naming the configured server. In debug mode the first match
 * among five server names gives a "--" suffix; in release mode only "dev" or "staging" give a "-"
 * suffix. Tapping the title six times in a row, each tap within 800 ms of the previous one, opens
 * SecretKeyActivity.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.EmployeeManageActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppConfig;

@ContentView(R.layout.edit_info_switch)
public class EditInfoSwitchActivity extends ParentActivity {
    private View merchantInfoRow;
    private View merchantProfileRow;
    @ViewInject(R.id.tv_app_bar_title)
    private View titleView;

    /**
     * The sequence needs six taps, each arriving no later than tapIntervalMs after the one before.
     */
    final int tapTarget = 6; //连续点击6次触发事件
    final int tapIntervalMs = 800;
    /**
     * lastTapTime and tapCount persist between clicks and hold the progress of the current tap
     * sequence.
     */
    private long lastTapTime;
    private int tapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appendName = "";
        if(AppConfig.debugMode){
            if(AppConfig.dcServer.contains("dev")){
                appendName = "--dev";
            }else if(AppConfig.dcServer.contains("staging")){
                appendName = "--stage";
            }else if(AppConfig.dcServer.contains("alice")){
                appendName = "--alice";
            }else if(AppConfig.dcServer.contains("bob")){
                appendName = "--bob";
            }else if(AppConfig.dcServer.contains("carol")){
                appendName = "--carol";
            }
        }else{
            if(AppConfig.dcServer.contains("dev")){
                appendName = "-dev";
            }else if(AppConfig.dcServer.contains("staging")){
                appendName = "-stage";
            }
        }
        setAppBar("编辑信息" + appendName);
        // titleView comes from injection, and the tap sequence is only wired when it was found.
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapCount == 0) {
                        lastTapTime = System.currentTimeMillis();
                        tapCount++;
                    } else {
                        long thisTapTime = System.currentTimeMillis();
                        long tapInterval = thisTapTime - lastTapTime;
                        // With taps at 0, 500, 1000, 1500, 2000 and 2500 ms, the sixth tap opens
                        // SecretKeyActivity and resets the count. A 900 ms gap resets the count to
                        // 0 without counting that tap, so the next tap starts a new sequence.
                        if (tapInterval <= tapIntervalMs) {
                            tapCount++;
                            if (tapCount == tapTarget) {
                                Intent i = new Intent(EditInfoSwitchActivity.this, SecretKeyActivity.class);
                                // NEW_TASK | CLEAR_TOP: an existing SecretKeyActivity instance, if
                                // one is in the task, is reused with the activities above it
                                // removed.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                tapCount = 0;
                            }
                            lastTapTime = System.currentTimeMillis();
                        } else {
                            tapCount = 0;
                        }
                    }

                }
            });
        }

        merchantInfoRow = findViewById(R.id.rl_edit_merchant_info);
        merchantInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMerchantInfo();
            }
        });

        merchantProfileRow = findViewById(R.id.rl_edit_merchant_profile_info);
        merchantProfileRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMerchantProfileInfo();
            }
        });
    }

    private void openMerchantInfo() {
        // The analytics event is logged before the editor is opened, in both row handlers.
        MobclickAgent.onEvent(this, "edit_merchant_info_onclick");
        Intent intent = new Intent(this, EditMerchantInfoActivity.class);
        startActivity(intent);
    }

    private void openMerchantProfileInfo() {
        MobclickAgent.onEvent(this, "edit_merchant_profile_info_onclick");
        Intent intent = new Intent(this, EditMerchantProfileInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 员工管理
     */
    @Event(R.id.rl_employee_manage)
    private void rlEmployeeManageOnClick(View v) {
        mHelper.startActivity(EmployeeManageActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up/home button closes this page.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
