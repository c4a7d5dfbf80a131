/*
 * Screen where a merchant fills in the shop address, detail address and contact person, prefilled
 * from the merchant held in SessionStore. The address comes back from DsCommunitySearchActivity
 * together with coordinates, and the contact can be taken from the phone's contacts. Both results
 * arrive in onActivityResult and write the shared fields mAddress, mLatitude, mLongitude and the
 * two contact edit texts. submit reads those fields and sends the edited merchant through
 * mWebApi.editMerchant. A response for request code 44 saves the returned merchant and finishes
 * with RESULT_OK.
 */
package com.fennetor.deliver.ui.activity;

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

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantProfile;
import com.fennetor.protocol.CsUserResponse;
import com.fennetor.v2.activity.ParentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.SessionStore;

/**
 * 补充商家资料：地址相关
 */
@ContentView(R.layout.ac_ds_update_info)
public class DsUpdateMerchantAddressActivity extends ParentActivity {

    /**
     * Sent with the contact picker intent and matched in onActivityResult to fill the contact name
     * and phone.
     */
    public static final int CODE_RESULT_CHOOOSE_CONTACT = 2112;// 选择联系人请求码
    /**
     * Sent to DsCommunitySearchActivity; onActivityResult uses it to read the chosen address and
     * its coordinates.
     */
    private final int REQUEST_GET_ADDRESS = 103;

    /**
     * Display address, taken from the merchant in onCreate or built from the search result; submit
     * rejects an empty value.
     */
    private String mAddress;
    private String mDetailAdress;
    /**
     * Boxed so that null means no coordinates yet; submit refuses to send while either one is
     * null.
     */
    private Double mLatitude;
    private Double mLongitude;

    /**
     * Session merchant; submit edits this object in place and sends it.
     */
    private CsMerchant mMerchant;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before the prefill below, which writes to the bound fields.
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_update_merchant_address));

        // With no session merchant the form stays empty and the coordinates stay null until an
        // address is picked.
        mMerchant = SessionStore.getMerchant();
        if (mMerchant != null) {
            mMerchantNameEdt.setText(mMerchant.getName());
            mAddressTv.setText(mMerchant.getAddress());
            mAddress = mMerchant.getAddress();
            mMerchantDetailAddressEdt.setText(mMerchant.getDetailAddress());
            mLatitude = mMerchant.getLatitude();
            mLongitude = mMerchant.getLongitude();

            if (mMerchant.getMerchantProfile() != null) {
                CsMerchantProfile profile = mMerchant.getMerchantProfile();
                mPersonNameEdt.setText(profile.getName());
                mPersonPhoneEdt.setText(profile.getPhoneNumber());
            }

            // 现在如果有名字了，就不允许再改了
            if (!TextUtils.isEmpty(mMerchant.getName())) {
                // Submit still sends the field's text, which then stays equal to the stored name.
                mMerchantNameEdt.setEnabled(false);
            }
        }

    }

    /**
     * Opens the community search for the merchant's city, or for 上海市 when the merchant has none,
     * and only when isCanEvent allows.
     */
    @Event(R.id.ds_update_info_address_tv)
    private void addressSelect(View view) {
        if (isCanEvent()) {
            String city = "上海市";
            if (mMerchant != null && !TextUtils.isEmpty(mMerchant.getCity())) {
                city = mMerchant.getCity();
            }
            DsCommunitySearchActivity.start(this, REQUEST_GET_ADDRESS, city);
        }
    }

    /**
     * Opens the system contact picker; the chosen contact comes back under
     * CODE_RESULT_CHOOOSE_CONTACT.
     */
    @Event(R.id.ds_update_info_contact_vw)
    private void getPhoneFromContact(View view) {
        if (isCanEvent()) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, CODE_RESULT_CHOOOSE_CONTACT);
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns. The address check and
     * the detail address plus coordinates check share one message. The merchant name itself is not
     * checked.
     */
    @Event(R.id.ds_update_info_submit_btn)
    private void submit(View view) {
        String name = mMerchantNameEdt.getText().toString();
        if (TextUtils.isEmpty(mAddress)) {
            mHelper.showToast(getString(R.string.err_input_merchant_address));
            return;
        }

        mDetailAdress = mMerchantDetailAddressEdt.getText().toString();

        if (TextUtils.isEmpty(mDetailAdress) || mLongitude == null || mLatitude == null) {
            mHelper.showToast(getString(R.string.err_input_merchant_address));
            return;
        }

        String pName = mPersonNameEdt.getText().toString();
        if (TextUtils.isEmpty(pName)) {
            mHelper.showToast(getString(R.string.err_input_contact_info));
            return;
        }

        String pPhone = mPersonPhoneEdt.getText().toString();
        if (TextUtils.isEmpty(pPhone)) {
            mHelper.showToast(getString(R.string.err_input_contact_info));
            return;
        }

        // If the session still has no merchant, nothing is sent and no message is shown.
        if (mMerchant == null) {
            mMerchant = SessionStore.getMerchant();
        }

        if (mMerchant != null) {
            mMerchant.setName(name);
            mMerchant.setLoginType(CsMerchant.LOGIN_TYPE_DAISONG);
            mMerchant.setAddress(mAddress);
            mMerchant.setDetailAddress(mDetailAdress);
            mMerchant.setLatitude(mLatitude);
            mMerchant.setLongitude(mLongitude);

            // A new profile replaces the existing one, so only the contact name and phone are
            // carried over.
            CsMerchantProfile profile = new CsMerchantProfile();
            profile.setName(pName);
            profile.setPhoneNumber(pPhone);

            mMerchant.setMerchantProfile(profile);

            // The progress dialog stays up until onResponse (request code 44) or onError hides it.
            showNewDialogProgress();
            mWebApi.editMerchant(mMerchant);
        }
    }

    @Override
    public void onResponse(int reqCode, Object response) {
        super.onResponse(reqCode, response);

        // The activity finishes with RESULT_OK even when the response holds no merchant; the
        // session copy is then left as it was.
        if (reqCode == 44) {
            hideNewDialogProgress();

            CsUserResponse resp = (CsUserResponse) response;
            if (resp != null && resp.getMerchant() != null) {
                SessionStore.saveMerchant(resp.getMerchant());
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(int reqCode, Object error) {
        // Hides progress for any request code and keeps the screen open so the user can submit
        // again.
        super.onError(reqCode, error);
        hideNewDialogProgress();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("onActivityResult", "requestCode = " + requestCode);

        // A cancelled pick or missing data is ignored for both request codes.
        if (intent == null || resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CODE_RESULT_CHOOOSE_CONTACT:
                if (intent != null) {
                    Uri uri = intent.getData();
                    String phoneNumber = "";
                    // The first row of the picked contact gives its id and display name. A second
                    // query on the phone table filtered by that id takes the first number found,
                    // and the phone stays empty if the contact has none.
                    Cursor cursor = managedQuery(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                        if (phone.moveToFirst()) {
                            phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        mPersonNameEdt.setText(name);
                        // Drops every non-digit, so for example "+1 (555) 010-9999" becomes
                        // "15550109999".
                        Pattern p = Pattern.compile("[^0-9]");
                        Matcher m = p.matcher(phoneNumber);
                        phoneNumber = m.replaceAll("");

                        mPersonPhoneEdt.setText(phoneNumber.trim());
                        phone.close();
                    }
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
                break;
        }

        // Handled by its own switch, separate from the contact case above.
        switch (requestCode) {
            case REQUEST_GET_ADDRESS:
                String address = intent.getStringExtra("address");
                String communityName = intent.getStringExtra("name");

                // Example: address "12 Main St" and name "Park View" give "12 Main St(Park View)".
                // An empty address leaves only the community name.
                if (!TextUtils.isEmpty(address)) {
                    if (!TextUtils.isEmpty(communityName)) {
                        mAddress = address + "(" + communityName + ")";
                    } else {
                        mAddress = address;
                    }
                } else {
                    mAddress = communityName;
                }

                // Missing extras give 0, not null, so after any address result both coordinates
                // count as set for submit.
                mLatitude = intent.getDoubleExtra("MERCHANT_LATITUDE", 0);
                mLongitude = intent.getDoubleExtra("MERCHANT_LONGITUDE", 0);

                mAddressTv.setText(mAddress);

                break;
            default:
                break;
        }
    }
}
