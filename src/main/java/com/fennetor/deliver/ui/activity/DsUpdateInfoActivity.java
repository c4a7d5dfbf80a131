/*
 * Collects the details that finish a merchant registration and submits them. The merchant arrives
 * as JSON and the invite code as a second parameter, both read from the launching intent through
 * mHelper. The address comes back from a community-search screen, and the contact name and phone
 * can be typed or picked from the device contacts. Both pickers report back through
 * onActivityResult. submit checks the fields in order, writes them into the merchant with a new
 * profile, shows a progress dialog and calls mWebApi.register. The register response or an error
 * closes that dialog.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantProfile;
import com.fennetor.protocol.CsUserResponse;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.activity.RegisterActivityStepOneActivity;
import com.fennetor.v2.activity.RegisterActivityStepTwoActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SessionStore;

/**
 * 完善信息
 */
@ContentView(R.layout.ac_ds_update_info)
public class DsUpdateInfoActivity extends ParentActivity {

    @Bind(R.id.ds_update_info_address_tv)
    TextView mAddressTv;

    @Bind(R.id.ds_update_info_merchant_name_edt)
    EditText mMerchantNameEdt;
    @Bind(R.id.ds_update_info_detail_address_edt)
    EditText mMerchantDetailAddressEdt;
    @Bind(R.id.ds_update_info_person_name_edt)
    EditText mPersonNameEdt;

    @Bind(R.id.ds_update_info_person_phone_edt)
    EditText mPersonPhoneEdt;

    @Bind(R.id.ds_update_info_contact_vw)
    View mContactVw;

    /**
     * Request code for the contacts picker, matched in onActivityResult.
     */
    public static final int CODE_RESULT_CHOOOSE_CONTACT= 0x840;

    /**
     * 选择地址
     */
    private final int REQUEST_GET_ADDRESS = 0x67;


    /**
     * Set only by the address picker's result. submit refuses to continue while it is empty,
     * whatever the text view shows.
     */
    private String mAddress;
    private String mDetailAdress;
    /**
     * Both coordinates stay 0 until an address is picked, and a result missing either coordinate
     * also gives 0.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Null when the intent's JSON could not be parsed. In that case submit returns silently after
     * its field checks pass.
     */
    private CsMerchant mMerchant;
    private String mInviteCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_update_info));
        try {
            // A JsonSyntaxException here is only logged, which leaves mMerchant null.
            String json = mHelper.getParam1(getIntent());
            mMerchant = new Gson().fromJson(json, CsMerchant.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        mInviteCode = mHelper.getParam2(getIntent());
    }

    @Event(value = {R.id.ds_update_info_address_tv},type = View
            .OnClickListener.class)
    private void addressSelect(View v) {
        if (isCanEvent()) {
            String city;
            // Searches in the merchant's city when one is known, and otherwise in the fixed
            // default city string.
            if (mMerchant != null
                    && !TextUtils.isEmpty(mMerchant.getCity())) {
                city = mMerchant.getCity();
            } else {
                city = "上海市";
            }
            // 选择小区
            DsCommunitySearchActivity.start(this, REQUEST_GET_ADDRESS,
                            city);
        }
    }

    @Event(value = {R.id.ds_update_info_contact_vw},type = View
            .OnClickListener.class)
    private void getPhoneFromContact(View v) {
        if (isCanEvent()) {
            // Opens the system contact chooser. The chosen contact's URI comes back in
            // onActivityResult under CODE_RESULT_CHOOOSE_CONTACT.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, CODE_RESULT_CHOOOSE_CONTACT);
        }
    }

    @Event(value = {R.id.ds_update_info_submit_bt},type = View
            .OnClickListener.class)
    private void submit(View v) {


        // Fields are checked in screen order. The first empty one shows its toast and stops the
        // submit. The address rule covers both the picked address and the typed detail, and name
        // and phone share a single contact message.
        String merchantName = mMerchantNameEdt.getText().toString();
        if (TextUtils.isEmpty(merchantName)) {
            mHelper.showToast(getString(R.string.err_input_merchant_name));
            return;
        }


        if (TextUtils.isEmpty(mAddress)) {
            mHelper.showToast(getString(R.string.err_input_merchant_address));
            return;
        }
        mDetailAdress = mMerchantDetailAddressEdt.getText().toString();
        if (TextUtils.isEmpty(mDetailAdress)) {
            mHelper.showToast(getString(R.string.err_input_merchant_address));
            return;
        }
        String personName = mPersonNameEdt.getText().toString();
        if (TextUtils.isEmpty(personName)) {
            mHelper.showToast(getString(R.string.err_input_contact_info));
            return;
        }
        String personPhone = mPersonPhoneEdt.getText().toString();

        if (TextUtils.isEmpty(personPhone)) {
            mHelper.showToast(getString(R.string.err_input_contact_info));
            return;
        }

        // Nothing is sent, and no dialog is shown, when no merchant was parsed at startup.
        if (mMerchant == null) {
            return;
        }

        // Writes the form values into the parsed merchant object itself, which is then passed to
        // register.
        mMerchant.setName(merchantName);
        mMerchant.setLoginType(CsMerchant.LOGIN_TYPE_DAISONG);
        mMerchant.setAddress(mAddress);
        mMerchant.setDetailAddress(mDetailAdress);
        mMerchant.setLatitude(mLatitude);
        mMerchant.setLongitude(mLongitude);
        CsMerchantProfile profile = new CsMerchantProfile();
        profile.setName(personName);
        profile.setPhoneNumber(personPhone);
        mMerchant.setMerchantProfile(profile);
        // The dialog is dismissed in onResponse for what 1 and in onError.
        mProgressDialogHelper.show("注册中");
        mWebApi.register(mMerchant, mInviteCode);
    }

    @Override
    public void onResponse(int what, Object data) {
        super.onResponse(what, data);
        // After a register response, a server message is shown and the flow stops. Otherwise the
        // returned merchant is saved to the session and the screen moves on to the main screen. It
        // then closes the registration screens, including this one.
        if (what == 1) {
            mProgressDialogHelper.dismiss();
            CsUserResponse response = (CsUserResponse) data;
            // A non-empty server error message is shown and the flow stops, with the user left on
            // this screen.
            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                mHelper.showToast(response.getErrorMessage());
                return;
            }

            SessionStore.saveMerchant(response.getMerchant());

            mHelper.startActivity(DsMainActivity.class);
            mHelper.finishActivity(RegisterActivityStepOneActivity.class);
            mHelper.finishActivity(RegisterActivityStepTwoActivity.class);
            mHelper.finishActivity(SelectTypeActivity.class);
            mHelper.finishActivity(DsUpdateInfoActivity.class);
            mHelper.finishActivity(ChooseLoginActivity.class);
        }
    }

    @Override
    public void onError(int what, Object error) {
        super.onError(what, error);
        // Hides the registration progress dialog for any failed request.
        mProgressDialogHelper.dismiss();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult","requestCode = " + requestCode);
        // Cancelled pickers and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_ADDRESS: {
                    // The picked address text is also shown in the address field, and submit later
                    // reads it from mAddress.
                    mAddress = data.getStringExtra("MERCHANT_ADDRESS");
                    mLatitude = data.getDoubleExtra("MERCHANT_LATITUDE", 0d);
                    mLongitude = data.getDoubleExtra("MERCHANT_LONGITUDE", 0d);
                    Log.d("linqu-debug","location lat = " +mLatitude +"long =" +mLongitude);
                    mAddressTv.setText(mAddress);
                    break;
                }

                case CODE_RESULT_CHOOOSE_CONTACT:
                    if (data != null) {
                        Uri result = data.getData();

                        // managedQuery leaves the cursor's lifecycle to the activity, which is why
                        // the close calls below are limited to old API levels.
                        Cursor cursor = managedQuery(result, null, null, null, null);
                        String phone = "";
                        String userName = "";
                        // Uses only the first row of the picked contact, and fills nothing when
                        // the cursor is empty.
                        if (cursor.moveToFirst()) {
                            // Get contact ID
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                            // Get contact name
                           userName = cursor.getString(cursor.
                                    getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));


                                // Looks up the phone rows for that contact id and keeps only the
                                // first number. If the contact has no number, phone stays an empty
                                // string.
                                Cursor pCur = getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                        new String[]{id}, null);
                                if (pCur.moveToFirst()) {
                                    phone = pCur.getString(pCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                                }
                            mPersonNameEdt.setText(userName);
                            // Strips every character that is not a digit. Example: "+1 (555)
                            // 010-2345" becomes "15550102345".
                            Pattern p = Pattern.compile("[^0-9]");
                            Matcher m = p.matcher(phone);
                            mPersonPhoneEdt.setText(m.replaceAll("").trim());

                            if (Build.VERSION.SDK_INT < 14) {
                                // Closed manually only below API 14
                                pCur.close();
                            }
                        }

                        if (Build.VERSION.SDK_INT < 14) {
                            // Closed manually only below API 14
                            cursor.close();
                        }
                    }

            }
        }
    }
}
