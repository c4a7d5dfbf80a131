/*
 * Switches between the login and registration fragments when the app bar menu button is tapped,
 * staying in whichever mode onCreate picked. All four fragments are created in onCreate and kept
 * in fields, so each switch puts one of the same instances into the content frame. The title and
 * button label are set with each switch, and the label is what the next tap reads to decide where
 * to go. Both handleBack and the hardware back key open ChooseLoginActivity and finish this
 * screen.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.fragment.JiaChuLoginFragment;
import com.welrotra.fragment.JiaChuRegisterFragment;
import com.welrotra.fragment.OtherLoginFragment;
import com.welrotra.fragment.OtherRegisterFragment;

/**
 * Shows a login or registration fragment in R.id.content_frame, either in JiaChu mode or in the
 * other mode. The mode is chosen once in onCreate.
 */
@ContentView(R.layout.content_frame)
public class LoginRegisterActivity extends ParentActivity {

    final String logTag = "LoginRegisterActivity";

    private JiaChuLoginFragment loginFragment;
    private JiaChuRegisterFragment registerFragment;

    private OtherLoginFragment otherLoginFragment;
    private OtherRegisterFragment otherRegisterFragment;

    /**
     * Set only in onCreate; appBarMenu1OnClick reads it to choose which pair of fragments to show.
     */
    private boolean isJiaChuMode = false;

    //Maybe show reg or login
    @Event(R.id.tv_app_bar_menu_1)
    private void appBarMenu1OnClick(View v) {
        CharSequence btnTitle = ((TextView) v).getText();
        // The button's label picks the target: 登录 shows login and any other label shows register.
        // Each branch sets the opposite label, so repeated taps alternate between the two screens.
        if (btnTitle.equals("登录")) {
            // Displaying Login Fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (isJiaChuMode) {
                fragmentTransaction.replace(R.id.content_frame, loginFragment);
                fragmentTransaction.commit();
                setAppBar("家厨登录", "注册");
            } else {
                fragmentTransaction.replace(R.id.content_frame, otherLoginFragment);
                fragmentTransaction.commit();
                setAppBar("合作商家登录", "注册");
            }
        } else {
            // Displaying Register Fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (isJiaChuMode) {
                fragmentTransaction.replace(R.id.content_frame, registerFragment);
                fragmentTransaction.commit();
                setAppBar("家厨注册", "登录");
            } else {
                fragmentTransaction.replace(R.id.content_frame, otherRegisterFragment);
                fragmentTransaction.commit();
                setAppBar("合作商家注册", "登录");
            }
        }
    }

    @Override
    public void handleBack() {
        Intent intent = new Intent(this, ChooseLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Back opens ChooseLoginActivity, closes this screen and returns true, so the key counts
        // as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ChooseLoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else{
            // Other keys return false without calling super.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "LoginRegisterActivity:" + savedInstanceState);
        super.onCreate(savedInstanceState);

        // Fragments for both modes are created each time, though afterwards only the pair for the
        // chosen mode is shown.
        loginFragment = new JiaChuLoginFragment();
        registerFragment = new JiaChuRegisterFragment();
        otherLoginFragment = new OtherLoginFragment();
        otherRegisterFragment = new OtherRegisterFragment();

        // Choose the home-cook or the partner-merchant login by the intent extra
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("JIACHU_LOGIN")) {
            isJiaChuMode = true;
            // Displaying Login Fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, loginFragment);
            fragmentTransaction.commit();
            setAppBar("家厨登录", "注册");
        } else {
            isJiaChuMode = false;
            // Displaying Login Fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, otherLoginFragment);
            fragmentTransaction.commit();
            setAppBar("合作商家登录", "注册");
        }
    }
}
