/*
 * Searches for residential communities in a city and returns the chosen address to the calling
 * activity. start() passes the city in, and onCreate shows it as the title and starts a phone
 * status check. When that check ends, readPhoneStatusOver requests a location, and a usable fix in
 * onReceiveLocation stores the coordinates and runs a search. Typing, the Enter key and the search
 * button all call geoCodingAddress, which picks a nearby or text search type and sends the request
 * through mWebApi. onResponse turns the results into list entries, and a tapped entry goes back as
 * RESULT_OK extras in onSelectionChanged.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsAddress;
import com.fennetor.protocol.CsAddressSearchRequest;
import com.fennetor.protocol.CsAddressSearchResponse;
import com.fennetor.protocol.CsUserAddress;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

@ContentView(R.layout.ac_ds_community_search)
public class DsCommunitySearchActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {
    /**
     * Intent extra key for the city name, read once in onCreate.
     */
    private final static String KEY_INTENT_CITY = "key_intent_city";
    private String mCurrentCity;
    EditText searchEditView=null;
    /**
     * Boxed so that null means no usable location yet; both fields are set only in
     * onReceiveLocation.
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * Type of the latest search sent; onResponse reads it to decide whether the first result gets
     * the "-1" tag and a spacer row.
     */
    private Byte mSearType;
    private List<Entry> mAddressList;
    View vSearch;
    private String keyWord = "小区";
    /**
     * 启动小区搜索界面
     * @param activity
     * @param city   现在城市
     */
    public static void start(Activity activity, int requestCode, String city) {
        Intent intent = new Intent(activity, DsCommunitySearchActivity.class);
        intent.putExtra(KEY_INTENT_CITY, city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isNeedRefresh() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentCity = getIntent().getStringExtra(KEY_INTENT_CITY);
        setAppBar(mCurrentCity);
        // The location request comes only after this phone status check finishes, through
        // readPhoneStatusOver.
        readPhoneStatusInParent();
        searchEditView = (EditText)findViewById(R.id.et_community);
        searchEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit searches without a progress dialog; autoGetAddress skips blank text,
                // so clearing the field sends no search.
                autoGetAddress(s.toString());
            }
        });
        searchEditView.setOnKeyListener(onKeyListener);
        vSearch = findViewById(R.id.tv_search);
        vSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isBlank(searchEditView.getText().toString())) {
                    Toast.makeText(DsCommunitySearchActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    return;
                }
                // geoCodingAddress reads the field again itself; the progress dialog is shown
                // because true is passed.
                keyWord = searchEditView.getText().toString();
                geoCodingAddress(true);
            }
        });
    }

    @Override
    protected void buildData() {
        super.buildData();
        this.setNoMoreMsg("none");
        // Registers this activity so that taps on list entries reach onSelectionChanged.
        this.setSelectionListener(this);
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = true;
            // Enter is consumed even when the field is blank; other keys return false so the
            // EditText handles them as usual.
            if(keyCode == KeyEvent.KEYCODE_ENTER) {
                if(AppUtils.isBlank(searchEditView.getText().toString())) {
                    Toast.makeText(DsCommunitySearchActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    return true;
                }
                geoCodingAddress(true);

            } else {
                result = false;
            }
            return result;
        }
    };

    private void autoGetAddress(String address) {
        if(!AppUtils.isBlank(address)) {
            geoCodingAddress(false);
        }
    }

    @Override
    protected void requestList(boolean reset, int pageIndex) {
        // Paging ignores reset and pageIndex and just sends the current query again.
        geoCodingAddress(false);
    }

    /**
     * 获取定位信息
     * @param location
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // Coordinates with either value below 10 in magnitude, such as 0.0, are dropped, and no
        // search is sent.
        if (Math.abs(longitude) < 10 || Math.abs(latitude) < 10) {
            return;
        }
        mLatitude = latitude;
        mLongitude = longitude;
        geoCodingAddress(false);
    }

    /**
     * 地址检索
     * @param isNeedShowProgress  是否显示正在加载提示
     */
    private void geoCodingAddress(boolean isNeedShowProgress) {
        // The keyword always comes from the field. For example, an empty field with a location fix
        // searches "小区" around that fix, while an empty field without a fix, or any typed text,
        // sends a text search in mCurrentCity.
        keyWord = searchEditView.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = "小区";
            if (mLongitude != null && mLatitude != null) {
                mSearType = CsAddressSearchRequest.SUB_TYPE_PLACE_AROUND;
            } else {
                mSearType = CsAddressSearchRequest.SUB_TYPE_PLACE_TEXT;
            }
        } else {
            mSearType = CsAddressSearchRequest.SUB_TYPE_PLACE_TEXT;
        }
        if (isNeedShowProgress) {
            showNewDialogProgress();
        }
        // The result arrives in onResponse or onError, both of which hide the progress dialog.
        mWebApi.searchAddress(mCurrentCity, keyWord, mLatitude, mLongitude, mSearType);
    }

    @Override
    public void onResponse(int requestID, Object data) {
        super.onResponse(requestID, data);
        // Runs for every response, whether or not a dialog was shown.
        hideNewDialogProgress();
        if (requestID == 54) {
            // The list is built fresh for each response; non-search request IDs leave the list
            // untouched.
            mAddressList = new ArrayList<Entry>();
            CsAddressSearchResponse response = null;
            // A failed cast leaves response null, and an empty list is still passed on below.
            try {
                response = (CsAddressSearchResponse)data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                List<CsAddress> addresses = response.getAddresses();
                if (addresses != null) {
                    for (int i = 0; i < addresses.size(); i++) {
                        CsUserAddress csDsAddress = UserDataConverter.convertToCsUserAddress(addresses.get(i));
                        // Only the first result of a nearby search is tagged. For example, three
                        // nearby results give four entries: first result, spacer, second, third.
                        // Any converted address that already carries the "-1" tag also gets a
                        // spacer.
                        if (i == 0 && mSearType == CsAddressSearchRequest.SUB_TYPE_PLACE_AROUND) {
                            csDsAddress.setTag("-1");
                        }
                        mAddressList.add(parseData(csDsAddress, R.layout.item_ds_search_list));
                        if ("-1".equals(csDsAddress.getTag())) {
                            mAddressList.add(parseData(new Entry(), R.layout.item_ds_order_detail_empty_line_10));
                        }
                    }
                }
            }
            onResponse(mAddressList, false);
        }
    }

    @Override
    public void onError(int requestId, Object object) {
        super.onError(requestId, object);
        hideNewDialogProgress();
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean isClick) {
        if (entry != null) {
            // Only WrapperObj entries with the item click action return a result; other selections
            // are ignored.
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action) && "com.ds.search.address.item.click".equals(action)
                    && entry instanceof WrapperObj) {
                CsUserAddress address = null;
                try {
                    address = (CsUserAddress)((WrapperObj)entry).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (address != null) {
                    Intent returnIntent = new Intent();
                    String street = address.getStreet();
                    // MERCHANT_ADDRESS falls back to the community name when the street is empty,
                    // while "address" always carries the raw street.
                    returnIntent.putExtra("MERCHANT_ADDRESS", TextUtils.isEmpty(street) ? address.getCommunityName() : street);
                    returnIntent.putExtra("address", address.getStreet());
                    returnIntent.putExtra("name", address.getCommunityName());
                    returnIntent.putExtra("MERCHANT_LATITUDE", address.getLatitude());
                    returnIntent.putExtra("MERCHANT_LONGITUDE", address.getLongitude());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }

    @Override
    public void readPhoneStatusOver(boolean limited) {
        super.readPhoneStatusOver(limited);
        // The location is requested after the phone status check whether or not access was
        // limited.
        getLocationInParent();
    }
}
