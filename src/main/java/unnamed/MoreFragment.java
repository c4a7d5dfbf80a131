/*
 * Builds the "more" screen: settings rows, a notification sound selector, log-off, sharing and a
 * support call. Each row's click goes to onClick, which dispatches on the view ID. The sound
 * choice is saved in Prefs as 1, 0 or 2 and shown by highlighting one of three rows. Inviting
 * friends fetches share data once through ShareInfoLoadTask and caches it in shareContent. Support
 * calls go through MoreFragmentPermissionsHelper, which calls callPhone directly or after the
 * CALL_PHONE permission is granted.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant.activity.NotificationCenterActivity;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MoreFragment extends Fragment implements View.OnClickListener {

    View rootView;
    View notificationCenterView;
    View quickLearningView;
    View supportView;
    View termView;
    View updateView;
    View inviteFriendsView;
    View logOffButton;
    View tutorialView;
    View merchantEntryView;

    /**
     * Null until the first successful share request; afterwards reused, so later invite taps show
     * the panel without another request.
     */
    ShareData shareContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.more, container, false);
        notificationCenterView = rootView.findViewById(R.id.rl_notification_center);
        notificationCenterView.setOnClickListener(this);
        quickLearningView = rootView.findViewById(R.id.rl_quick_learning);
        quickLearningView.setOnClickListener(this);
        supportView = rootView.findViewById(R.id.rl_support);
        supportView.setOnClickListener(this);
        TextView tt = (TextView) rootView.findViewById(R.id.tv_support_phone);
        // Shows the same session phone number that onSupportClick dials.
        tt.setText(AppUtils.getSession().getPhone());
        termView = (RelativeLayout) rootView.findViewById(R.id.rl_term);
        termView.setOnClickListener(this);
        inviteFriendsView = (RelativeLayout) rootView.findViewById(R.id.rl_invite_friends);
        inviteFriendsView.setOnClickListener(this);
        updateView = (RelativeLayout) rootView.findViewById(R.id.rl_update);
        updateView.setOnClickListener(this);
        tutorialView = rootView.findViewById(R.id.rl_tutorior);
        tutorialView.setOnClickListener(this);
        logOffButton = (Button) rootView.findViewById(R.id.bt_log_off);
        logOffButton.setOnClickListener(this);

        TextView vv = (TextView) updateView.findViewById(R.id.tv_version);
        vv.setText("v" + AppConfig.getInstance().getVersion());

        final TextView longAlarm = (TextView) rootView.findViewById(R.id.tv_long_alarm);
        final TextView shortAlarm = (TextView) rootView.findViewById(R.id.tv_short_alarm);
        final TextView noAlarm = (TextView) rootView.findViewById(R.id.tv_no_alarm);

        // Reads the saved sound choice, defaulting to 1 so the long-alarm row is highlighted when
        // nothing is saved; 0 highlights short and any other value highlights none.
        int alarmSetting = Prefs.getIntOrDefault("NOTIFICAITON_AUDIO_SETTING", 1);
        if (alarmSetting == 0) {
            // 0xFF5793CF marks the selected row and 0xFFE9E9E9 the others, here and in the click
            // handlers below.
            longAlarm.setBackgroundColor(0xFFE9E9E9);
            shortAlarm.setBackgroundColor(0xFF5793CF);
            noAlarm.setBackgroundColor(0xFFE9E9E9);
        } else if (alarmSetting == 1) {
            longAlarm.setBackgroundColor(0xFF5793CF);
            shortAlarm.setBackgroundColor(0xFFE9E9E9);
            noAlarm.setBackgroundColor(0xFFE9E9E9);
        } else {
            longAlarm.setBackgroundColor(0xFFE9E9E9);
            shortAlarm.setBackgroundColor(0xFFE9E9E9);
            noAlarm.setBackgroundColor(0xFF5793CF);
        }

        longAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longAlarm.setBackgroundColor(0xFF5793CF);
                shortAlarm.setBackgroundColor(0xFFE9E9E9);
                noAlarm.setBackgroundColor(0xFFE9E9E9);
                // Each handler saves the same value the reader above maps back to its row: long 1,
                // short 0, none 2; the key must match wherever it is read.
                Prefs.saveInt("NOTIFICAITON_AUDIO_SETTING", 1);
            }
        });
        shortAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longAlarm.setBackgroundColor(0xFFE9E9E9);
                shortAlarm.setBackgroundColor(0xFF5793CF);
                noAlarm.setBackgroundColor(0xFFE9E9E9);
                Prefs.saveInt("NOTIFICAITON_AUDIO_SETTING", 0);
            }
        });
        noAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longAlarm.setBackgroundColor(0xFFE9E9E9);
                shortAlarm.setBackgroundColor(0xFFE9E9E9);
                noAlarm.setBackgroundColor(0xFF5793CF);
                Prefs.saveInt("NOTIFICAITON_AUDIO_SETTING", 2);
            }
        });

        merchantEntryView = rootView.findViewById(R.id.rl_merchant_entry);
        merchantEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.openWebView(getActivity(), "http://merchant.example/hybrid", "test", false);
            }
        });
        return rootView;
    }

    public void onTermClick(View view) {
        // Opens the terms page in WebViewActivity, passing the page address, a title from
        // resources and FLAG false as extras.
        Intent f = new Intent(getActivity(), WebViewActivity.class);
        f.putExtra("FLAG", false);
        f.putExtra("WEB_URL", "http://www.merchant.example/deliver_term");
        f.putExtra("TITLE", getString(R.string.term));
        startActivity(f);
    }

    public void onSupportClick(View view) {
        // The number comes from the session at tap time, not from the text shown in
        // tv_support_phone.
        callSupport(AppUtils.getSession().getPhone());
    }

    private void onInviteFriendsClick(View view) {
        // Uses the cached share data if present; otherwise the task loads it and shows the panel
        // itself on success.
        if (shareContent != null) {
            SharePanel.getInstance().show((ParentActivity) getActivity(), shareContent, 3, null);
        } else {
            MoreFragment.ShareInfoLoadTask task = new MoreFragment.ShareInfoLoadTask();
            task.execute();
        }

    }

    private void onNotificationCenterClick(View view) {
        Intent f = new Intent(getActivity(), NotificationCenterActivity.class);
        getActivity().startActivity(f);
    }

    public void onTutorialClick(View view) {
        Intent viewIntent = new Intent();
        // ACTION_VIEW lets the system pick an app to open the tutorial address.
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(AppConfig.tutorialUrl));
        startActivity(viewIntent);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing IDs, so each row needs a distinct ID for its action to run.
        int id = view.getId();
        if (id == logOffButton.getId()) {
            new AlertDialog.Builder(getActivity()).setTitle("\u786e\u8ba4\u9000\u51fa\u767b\u5f55?")
                    .setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Confirming clears stored user data and the session's user and
                            // merchant ID, then finishes the hosting activity with RESULT_OK.
                            Prefs.clearUserData();
                            AppUtils.getSession().clearUser();
                            AppUtils.getSession().clearMerchantId();
                            getActivity().setResult(Activity.RESULT_OK, null);
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /* User clicked Cancel */
                        }
                    }).create().show();
        } else if (id == notificationCenterView.getId()) {
            onNotificationCenterClick(view);
        } else if (id == termView.getId()) {
            onTermClick(view);
        } else if (id == supportView.getId()) {
            onSupportClick(view);
        } else if (id == inviteFriendsView.getId()) {
            onInviteFriendsClick(view);
        } else if (id == tutorialView.getId()) {
            onTutorialClick(view);
        } else if (id == updateView.getId()) {
            // the version row has no click action
        } else if (id == quickLearningView.getId()) {
            // Builds the training page address from AppConfig.server.
            IntentLauncher.openWebView(this, "http://" + AppConfig.server + "/h5app/peixun/index.html", "", false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stored by callSupport because callPhone takes no argument and may run later, from the
     * permission result callback.
     */
    protected String supportPhone = "";

    public void callSupport(String phoneNumber) {
        this.supportPhone = phoneNumber;
        // The helper calls callPhone at once if the permission is already held, otherwise requests
        // it.
        MoreFragmentPermissionsHelper.requestCallPhone(this);
    }

    @NeedsPermission("android.permission.CALL_PHONE")
    public void callPhone() {
        IntentLauncher.dialPhone(getContext(), this.supportPhone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can place the call when request code 1 is granted.
        MoreFragmentPermissionsHelper.onCallPhonePermissionResult(this, requestCode, grantResults);
    }

    class ShareInfoLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * Captured when the task is created, so the loading dialog can still be dismissed if the
         * fragment detaches before the response.
         */
        ParentActivity activity = (ParentActivity) getActivity();

        @Override
        protected void onPreExecute() {
            activity.showLoading("\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u5019");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            ServerApi serverHandle = RequestFactory.getHandler06();
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
            // The share type is sent as a byte value.
            request.put("SHARE_TYPE", (byte) 2);
            Map<String, Object> responseMap = serverHandle.sendRequest(request);
            System.out.println("responseMap:" + responseMap);
            return responseMap;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> map) {
            applyShareInfo(map);
        }

        protected void applyShareInfo(Map<String, Object> map) {
            // Dismissed before the isAdded check so the loading dialog never stays open; a
            // detached fragment then ignores the response.
            activity.dismissLoading();
            if (!isAdded()) {
                return;
            }
            Integer status = (Integer) map.get("STATUS");
            // On STATUS 0 the WeChat share fields become a ShareData kept in shareContent and the
            // panel opens; other statuses only show a short toast.
            if (status == 0) {
                String wxTitle = (String) map.get("WX_SHARE_TITLE");
                String wxContent = (String) map.get("WX_SHARE_CONTENT");
                String wxUrl = (String) map.get("WX_SHARE_URL");
                String wxImageUrl = (String) map.get("WX_SHARE_IMAGE_URL");
                shareContent = new ShareData();
                shareContent.setTitle(wxTitle);
                shareContent.setContent(wxContent);
                shareContent.setLink(wxUrl);
                shareContent.setUrl(wxImageUrl);
                SharePanel.getInstance().show((ParentActivity) getActivity(), shareContent, 3, null);
            } else {
                Toast.makeText(getActivity(), "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
