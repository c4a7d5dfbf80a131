/*
 * Hosts OrderHomeFragment in the content frame and, on every layout pass, records whether the soft
 * keyboard seems open by comparing the window's visible height with the root view's height. It
 * marks every key-up event as handled. On stop it unregisters the session's preference listener
 * and clears user data, but only when preferenceListening is set.
 */
package com.fennetor.merchant.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;

import unnamed.OrderHomeFragment;
import unnamed.Prefs;
import unnamed.AppUtils;

@ContentView(R.layout.content_frame)
public class MainActivity extends ParentActivity {

    private boolean preferenceListening = false;

    private boolean keyboardShown  = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View rootView = findViewById(R.id.content_frame);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // heightDiff is the screen height minus the visible frame's height, and more than
                // 100 pixels counts as a keyboard. For example, 1920 total with a visible frame
                // from 0 to 1080 gives 840, so keyboardShown becomes true.
                int heightDiff = screenHeight - (r.bottom - r.top);
                if (heightDiff > 100) {
                    keyboardShown = true;
                    Log.d("isKeyboardShown", ""+keyboardShown);
                } else {
                    keyboardShown = false;
                    Log.d("isKeyboardShown", ""+keyboardShown);
                }
            }
        });

        Fragment goodFragment = new OrderHomeFragment();
        setTitle(R.string.order_management);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, goodFragment).commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Returns true for every key without calling super, so no key-up reaches the default
        // handling.
        return true;
    }

    @Override
    public void onStop() {
        Log.d("MainActivity", "onStop, unregister preference lisner");

        if (preferenceListening) {
            AppUtils.getSession().unregisterPreferenceListener();
            Prefs.clearUserData();
        }
        super.onStop();
    }
}
