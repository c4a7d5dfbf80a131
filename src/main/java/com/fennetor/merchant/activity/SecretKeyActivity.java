/*
 * A developer settings screen that picks the backend server, a faked GPS entry, a debug web link,
 * a speech test, the location-service GPS interval and toast switch, and an in-memory debug flag.
 * buildView builds one radio button per entry of AppConfig.serverAddresses and
 * AppConfig.fakedGpsNames and preselects the stored indexes. onCheckedChanged turns each tap into
 * serverIndex or fakedGpsIndex. Saving from the app bar takes one of two paths. If the server
 * changed, it wipes user data, stores the new index and restarts through clearSessionAndRestart.
 * Otherwise it stores the GPS index, interval and toast flag and closes. The GPS settings are
 * therefore not stored when the server changes.
 */
package com.fennetor.merchant.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.CitySelectActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.FenneTorApp;

import unnamed.ActivityStack;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.ServerConfig;
import unnamed.SessionStore;
import unnamed.Prefs;

/**
 * 用作开发测试用的页面
 *
 */
@ContentView(R.layout.layout_debug_setting)
public class SecretKeyActivity extends ParentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * serverIndex follows the radio selection, and initialServerIndex keeps the stored value so
     * saving can tell whether the server changed. Both indexes, like fakedGpsIndex, are positions
     * in the AppConfig arrays.
     */
    private int serverIndex, initialServerIndex, fakedGpsIndex;
    private RadioGroup serverRadioGroup;
    private RadioGroup gpsRadioGroup;
    private EditText linkEdit;
    private TextView goLinkView;
    private EditText ttsEdit;
    private EditText gpsIntervalEdit;
    private TextView ttsView;
    private CheckBox toastCheckBox;
    private CheckBox debugModeCheckBox;

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar("测试设置", "保存");
        serverRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        serverIndex = Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0);
        initialServerIndex = serverIndex;
        // One button per server row, labelled with column 0 of its row. A button's child position
        // equals its array position only while the group holds just these buttons.
        for (int cOut = 0; cOut < AppConfig.serverAddresses.length; cOut++) {
            RadioButton radioButton = new RadioButton(this);
            LinearLayout.LayoutParams radioButtonlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButton.setText(AppConfig.serverAddresses[cOut][0]);
            radioButton.setTextColor(Color.RED);
            serverRadioGroup.addView(radioButton, radioButtonlayoutParam);
        }
        // Column 1 of the stored server row is pushed to AppConfig.dcServer at once, before any
        // new choice is made or saved.
        AppConfig.dcServer = AppConfig.serverAddresses[serverIndex][1];
        // The listener is attached before check() so that the initial check also runs
        // onCheckedChanged. The stored index must be below the number of buttons, or getChildAt
        // returns no view to check.
        serverRadioGroup.setOnCheckedChangeListener(this);
        serverRadioGroup.check(serverRadioGroup.getChildAt(serverIndex).getId());

        ((Button) findViewById(R.id.btn_change_city)).setOnClickListener(this);

        linkEdit = (EditText) findViewById(R.id.edit_link);
        String debugLink = Prefs.getString("KEY_DEBUG_LINK");
        if (!AppUtils.isBlank(debugLink)) {
            linkEdit.setText(debugLink);
        } else {
            linkEdit.setText("http://h5-staging.app-vendor.example/merchant/new_login.html");
        }

        goLinkView = (TextView) findViewById(R.id.go_link);
        goLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = linkEdit.getText().toString();
                if (AppUtils.isBlank(link)) {
                    mHelper.showToast("还没输入测试链接");
                } else {
                    if (!link.startsWith("http://") && !link.startsWith("https://") && !link.startsWith("linqu://")) {
                        link = "http://" + link;
                    }
                    // The link is stored only after it is normalised, so the next visit pre-fills
                    // the field with the scheme-prefixed form.
                    Prefs.saveString("KEY_DEBUG_LINK", link);
                    IntentLauncher.openWebView(SecretKeyActivity.this, link, "Debug", false);
                }
            }
        });

        ttsEdit = (EditText) findViewById(R.id.tts_et);
        ttsView = (TextView) findViewById(R.id.tts_tv);
        ttsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = ttsEdit.getText().toString();
                if (AppUtils.isBlank(link)) {
                    mHelper.showToast("还没输入测试内容");
                } else {
                    // Any non-blank text is handed to the application's speech method as is; a
                    // blank field only shows a toast.
                    FenneTorApp.getInstance().speak(link);
                }
            }
        });

        gpsRadioGroup = (RadioGroup) findViewById(R.id.fakedGpsGroup);
        fakedGpsIndex = Prefs.getIntOrDefault("KEY_CURRENT_FAKED_GPS_INDEX", 0);
        for (int cOut = 0; cOut < AppConfig.fakedGpsNames.length; cOut++) {
            RadioButton radioButton = new RadioButton(this);
            LinearLayout.LayoutParams radioButtonlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButton.setText(AppConfig.fakedGpsNames[cOut]);
            radioButton.setTextColor(Color.RED);
            gpsRadioGroup.addView(radioButton, radioButtonlayoutParam);
        }
        gpsRadioGroup.setOnCheckedChangeListener(this);
        gpsRadioGroup.check(gpsRadioGroup.getChildAt(fakedGpsIndex).getId());

        gpsRadioGroup = (RadioGroup) findViewById(R.id.fakedGpsGroup);
        fakedGpsIndex = Prefs.getIntOrDefault("KEY_CURRENT_FAKED_GPS_INDEX", 0);
        int locationServiceGpsInterval = Prefs.getIntOrDefault("KEY_LOC_SERVICE_GPS_INTERVAL", 0);
        gpsIntervalEdit = (EditText) findViewById(R.id.edit_gps_inteval);
        // The stored int is turned into text by concatenation; it is 0 when nothing was saved.
        gpsIntervalEdit.setText("" + locationServiceGpsInterval);

        toastCheckBox = (CheckBox) findViewById(R.id.enable_toast);
        toastCheckBox.setChecked(Prefs.getBoolean("KEY_LOC_SERVICE_TOAST_ENABLE"));

        debugModeCheckBox = (CheckBox) findViewById(R.id.enable_debug_mode);
        // Debug mode always starts unchecked. Toggling it only sets AppConfig.debugMode in memory
        // and is not stored.
        debugModeCheckBox.setChecked(false);
        debugModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.debugMode = isChecked;
                debugModeCheckBox.setChecked(isChecked);
            }
        });
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarMenu1OnClick(View v) {
        // initialServerIndex was captured in buildView before any radio change, so this is true
        // only when a different server button is checked at save time.
        if (initialServerIndex != serverIndex) {
            Prefs.clearUserData();
            Prefs.saveInt("KEY_CURRENT_SERVER_INDEX", serverIndex);
            ((FenneTorApp) getApplication()).logout2();
            clearSessionAndRestart();
        } else {
            Prefs.saveInt("KEY_CURRENT_FAKED_GPS_INDEX", fakedGpsIndex);

            String gpsInterval = gpsIntervalEdit.getText().toString();
            // A blank field is saved as 0; otherwise the text is parsed as a decimal int.
            Prefs.saveInt("KEY_LOC_SERVICE_GPS_INTERVAL", AppUtils.isBlank(gpsInterval) ? 0 : Integer.parseInt(gpsInterval));
            Prefs.putBoolean("KEY_LOC_SERVICE_TOAST_ENABLE", toastCheckBox.isChecked());
            finish();
        }
    }

    /**
     * Writes the API and web base URLs at the chosen index, so ServerConfig.apiBaseUrls and
     * webBaseUrls must line up with AppConfig.serverAddresses. It then resets user id, account and
     * merchant before restarting the app.
     */
    private void clearSessionAndRestart() {
        SessionStore.saveServerUrl(ServerConfig.apiBaseUrls[serverIndex]);
        SessionStore.saveH5ServerUrl(ServerConfig.webBaseUrls[serverIndex]);
        SessionStore.saveUserId(0);
        SessionStore.saveAccount(null);
        SessionStore.saveMerchant(null);
        mHelper.restartApp();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked view id is matched back to a child position by a linear scan; if no child
        // matches, index 0 is used. For example, checking the third button gives 2.
        if (radioGroup.getId() == R.id.radioGroup) {
            int checkedIndex = 0;
            for (int cOut = 0; cOut < radioGroup.getChildCount(); cOut++) {
                if (i == radioGroup.getChildAt(cOut).getId()) {
                    checkedIndex = cOut;
                    break;
                }
            }
            // The server index is kept only if it addresses a row of serverAddresses; the GPS
            // index is only checked against the button count.
            if (checkedIndex >= 0 && checkedIndex < AppConfig.serverAddresses.length) {
                serverIndex = checkedIndex;
            }
        } else if (radioGroup.getId() == R.id.fakedGpsGroup) {
            int checkedIndex = 0;
            for (int cOut = 0; cOut < radioGroup.getChildCount(); cOut++) {
                if (i == radioGroup.getChildAt(cOut).getId()) {
                    checkedIndex = cOut;
                    break;
                }
            }
            if (checkedIndex >= 0 && checkedIndex < radioGroup.getChildCount()) {
                fakedGpsIndex = checkedIndex;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the change-city button is routed here; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_change_city:
                ActivityStack.getInstance().startActivity(this, CitySelectActivity.class);
                break;
        }

    }
}
