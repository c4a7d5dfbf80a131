/*
 * Shows the More page by placing a MoreFragment under an app bar whose title names the server
 * environment. Tapping the title six times in quick succession opens SecretKeyActivity.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.AppConfig;
import unnamed.MoreFragment;

@ContentView(R.layout.activity_more)
public class MoreActivity extends ParentActivity {
    private long lastClickTime;

    final int requiredClicks = 6;

    final int clickWindowMillis = 800;

    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String suffix = "";
        // Debug builds get a double-dash suffix that always names the environment, production
        // included; release builds name only dev or staging. dev is tested first, so a server name
        // containing both words counts as dev.
        if (AppConfig.debugMode) {
            suffix = (AppConfig.dcServer.contains("dev")) ? "--dev" : ((AppConfig.dcServer.contains("staging")) ? "--stage"
                    : "--product");
        } else {
            suffix = (AppConfig.dcServer.contains("dev")) ? "-dev" : (AppConfig.dcServer.contains("staging")) ? "-stage" : "";

        }

        setAppBar(getString(R.string.more) + suffix);

        MoreFragment fragment = new MoreFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment fills the page area below the app bar.
        transaction.replace(R.id.page_content, fragment);
        transaction.commit();
    }

    @Event(R.id.appbatitleTv)
    private void appBarTitleOnClick(View v) {
        // Each tap must come within 800 ms of the one before. Taps at 0, 500, 1000, 1500, 2000 and
        // 2500 ms reach six and open the screen, after which the count resets. A gap over 800 ms
        // sets the count to zero without counting that tap, so the next tap starts over.
        if (clickCount == 0) {
            lastClickTime = System.currentTimeMillis();
            clickCount++;
        } else {
            if (System.currentTimeMillis() - lastClickTime <= clickWindowMillis) {
                clickCount++;
                if (clickCount == requiredClicks) {
                    Intent intent = new Intent(this, SecretKeyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    clickCount = 0;
                }
                lastClickTime = System.currentTimeMillis();
            } else {
                clickCount = 0;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The home button closes the screen, and the event still goes on to the parent class.
        case android.R.id.home:
            finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }
}
