/*
 * Lets the user pick a residential community address and hands it back to the calling activity as
 * a result. On startup it asks the parent activity for phone status and then for a location fix.
 * The fix, handled in onReceiveLocation, fills the list header with the current place and runs a 3
 * km nearby POI search for communities. Typing in the search field runs a city-wide keyword POI
 * search instead. Both searches turn POIs into UserAddress rows in the one shared adapter,
 * replacing whatever it held. Choosing a row, the current-location header or a place returned from
 * another activity ends in finishWithAddress, which puts street and coordinates into the result
 * Intent and finishes.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.UserAddress;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CommunityAddressAdapter;
import unnamed.Prefs;
import unnamed.StringUtil;

/**
 * 小区搜索界面
 */
@ContentView(R.layout.community_search)
public class CommunitySearchActivity extends ParentActivity implements
        BDLocationListener {
    private final String logTag = "CommunitySearchActivity";

    /**
     * Page size shared by the nearby and the in-city POI searches; both ask only for page 0, so at
     * most 30 rows are shown at once.
     */
    private final int pageCapacity = 30;

    private CommunityAddressAdapter adapter = null;
    ListView listView = null;
    View headerView;
    View footerView;

    EditText searchEditText = null;

    /**
     * keyword holds the last text that showSearchResults read from the field; city comes from the
     * launching Intent.
     */
    private String city, keyword;
    /**
     * Set from each accepted location fix; starts as an empty string rather than null.
     */
    private String locatedCity = "";
    TextView spareTextView = null;

    TextView cityTextView = null;

    TextView locatingText;

    RelativeLayout currentLocContainer;

    /**
     * Stays null until onReceiveLocation gets a usable fix, and searchNearbyCommunities does
     * nothing while it is null, so no nearby list appears before the first fix.
     */
    LatLng currentLatLng;
    TextView currentCommunityName = null;

    TextView currentCommunityAddress = null;

    TextView extraTextView = null;

    View searchButton;

    View loadingMoreLayout;

    /**
     * 根据城市打开界面
     *
     * @param cityName
     */
    public static void start(Activity activity, int resultCode, String cityName) {
        // resultCode is passed as the request code, so the caller's onActivityResult receives it
        // as requestCode, not as the result code.
        Intent intent = new Intent(activity, CommunitySearchActivity.class);
        intent.putExtra("key_intent_city", cityName);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // The city extra is optional; without it the app bar is only set with the title further
        // down.
        if (StringUtil.isNotNull(i)) {
            CharSequence cityName = i.getCharSequenceExtra("key_intent_city");
            if (StringUtil.isNotNull(cityName)) {
                city = cityName.toString();
                setAppBar(getString(R.string.select_community), city);
            }
        }

        searchEditText = (EditText) findViewById(R.id.et_community);
        // The watcher starts a new search on every edit, and an emptied field switches back to the
        // nearby list.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnTouchListener(clearTouchListener);
        searchEditText.setOnKeyListener(keyListener);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isBlank(searchEditText.getText().toString())) {
                    Toast.makeText(CommunitySearchActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    return;
                }
                // The loading indicator is dismissed inside the geocode callback, once the geocode
                // answer arrives.
                showLoading("");
                geocodeKeyword();

            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.community_search_header, null, false);
        locatingText = (TextView) headerView.findViewById(R.id.tv_locating);
        currentLocContainer = (RelativeLayout) headerView.findViewById(R.id.current_loc_container);

        currentCommunityName = (TextView) headerView.findViewById(R.id.current_community_name);
        currentCommunityAddress = (TextView) headerView.findViewById(R.id.current_community_address);
        // Starts the permission/phone-status step in the parent; its completion callback,
        // readPhoneStatusOver, is what starts locating.
        this.readPhoneStatusInParent();

        listView = (ListView) findViewById(android.R.id.list);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (AppUtils.isBlank(searchEditText.getText().toString())) {
                }
                // The header view shifts list positions by one while it is attached, so the header
                // count is subtracted to index the adapter. showSearchResults only hides the
                // header, so it stays attached and the shift still applies.
                UserAddress address = (UserAddress) adapter.getItem(position - listView.getHeaderViewsCount());
                selectAddress(address);
            }
        });

        // The header is added with no data and as not selectable, so a tap on it does not reach
        // the item listener; taps on the current place go to the container's own click listener
        // instead.
        listView.addHeaderView(headerView, null, false);

        // The footer is inflated here but not added in this class; showSearchResults only removes
        // it.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        loadingMoreLayout = footerView.findViewById(R.id.loading_more_layout);

        adapter = new CommunityAddressAdapter(this);
        listView.setAdapter(adapter);
        setAppBar(getString(R.string.select_community));
        cityTextView = (TextView) findViewById(R.id.tv_app_bar_menu_1);
        cityTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick();
            }
        });
    }

    public void onMenuClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent inputData) {
        if (resultCode == RESULT_OK) {
            // Request code 10 delivers a chosen city under "CITY", which is shown in the app bar
            // and saved under "CURRENT_CITY" for later launches.
            if (requestCode == 10 && inputData != null) {
                String cityName = inputData.getStringExtra("CITY");
                setAppBar(getString(R.string.select_community), cityName);
                Prefs.saveString("CURRENT_CITY", cityName);
            } else if (requestCode == 13 && inputData != null) {
                double latitude = inputData.getDoubleExtra("lat", 0);
                double lon = inputData.getDoubleExtra("lon", 0);
                UserAddress address = new UserAddress();
                address.setLatitude(latitude);
                address.setLongitude(lon);
                address.setStreet(this.searchEditText.getText().toString());
                finishWithAddress(address);
            }
        }
        // The parent's handler runs after the local cases, whatever the codes were.
        super.onActivityResult(requestCode, resultCode, inputData);
    }

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Returning true marks Enter as handled and starts a geocode of the typed text; every
            // other key returns false and reaches the field as normal.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (AppUtils.isBlank(searchEditText.getText().toString())) {
                    Toast.makeText(CommunitySearchActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                    return true;
                }

                showLoading("");
                geocodeKeyword();
                return true;
            }
            return false;
        }
    };

    private void showSearchResults() {
        // The header is hidden and the footer removed before the keyword check, so this happens
        // even when the field is empty.
        headerView.setVisibility(View.GONE);
        listView.removeFooterView(footerView);
        // The field's text is stored in the keyword field, so keyword always reflects the last
        // call, including an empty string.
        keyword = searchEditText.getText().toString();
        if (keyword == null || keyword.length() == 0) {
            return;
        }
        locatingText.setVisibility(View.GONE);
        // The soft keyboard is hidden before the search, so the result list is not covered by it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchCommunitiesInCity(keyword);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit that leaves text, including every keystroke, starts a fresh in-city search
            // for the whole text; each search starts with a new PoiSearch instance, and the one
            // that answers last fills the list.
            if (editable != null && editable.length() > 0) {
                searchCommunitiesInCity(editable.toString());
            } else {
                // An empty field brings back the header and the nearby list, and removes the
                // field's compound drawables.
                headerView.setVisibility(View.VISIBLE);
                currentLocContainer.setVisibility(View.VISIBLE);
                searchNearbyCommunities(0);

                searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    };

    private OnTouchListener clearTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
                // Only the release of a touch is checked, and only when the field holds text.
                case MotionEvent.ACTION_UP:
                    // A touch counts as hitting the right-edge area when its x is past width minus
                    // 40 pixels; e.g. with a 600 px wide field, x = 570 qualifies (570 > 560) but
                    // x = 550 does not.
                    if ((int) event.getX() > v.getWidth() - 40 && searchEditText.getText() != null
                            && searchEditText.getText().length() != 0) {
                        // The field handles the touch with its input type cleared and then gets
                        // its old type back, so the touch is handled while the field does not
                        // behave as a text input.
                        int inputType = searchEditText.getInputType();
                        searchEditText.setInputType(0);
                        searchEditText.onTouchEvent(event);
                        searchEditText.setInputType(inputType);
                        result = true;
                        if (searchEditText.getText().toString().length() > 0) {
                            showSearchResults();
                        }
                    }

                    break;
            }

            return result;
        }
    };

    /**
     * pageIndex is not read; the request always asks for page 0.
     */
    private void searchNearbyCommunities(final int pageIndex) {
        PoiSearch poiSearch = PoiSearch.newInstance();
        // Without a location fix no request is made, and the adapter keeps its current rows.
        if (currentLatLng != null) {
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.location(currentLatLng);
            option.pageCapacity(pageCapacity);
            option.pageNum(0);
            //条件查询，半径为3公里
            option.radius(3000);
            // Nearby search looks for the keyword 小区 (residential community) within 3000 m,
            // nearest first, up to pageCapacity results.
            option.keyword("小区");
            option.sortType(PoiSortType.distance_from_near_to_far);
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    dismissLoading();
                    // The adapter is cleared before the error check, so a failed search leaves the
                    // list empty as well as showing the toast.
                    adapter.clear();
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> poiInfoList = result.getAllPoi();
                        List<UserAddress> addressList = new ArrayList<UserAddress>();
                        if (poiInfoList != null && poiInfoList.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            currentLocContainer.setVisibility(View.VISIBLE);
                            // Each POI becomes a UserAddress with city, coordinates, name as
                            // community name and the POI address as street; unlike the in-city
                            // search, no check is made that info.location is present.
                            for (PoiInfo info : poiInfoList) {
                                UserAddress address = new UserAddress();
                                address.setCity(info.city);
                                address.setLatitude(info.location.latitude);
                                address.setLongitude(info.location.longitude);
                                address.setCommunityName(info.name);
                                address.setStreet(info.address);

                                addressList.add(address);
                            }
                            adapter.addAddresses(addressList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(CommunitySearchActivity.this, "搜索附近出错了", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult result) {

                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                }
            });

            poiSearch.searchNearby(option);
        }
    }

    private void searchCommunitiesInCity(String keyword) {
        PoiSearch poiSearch = PoiSearch.newInstance();
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.pageCapacity(pageCapacity);
        option.pageNum(0);
        option.keyword(keyword);
        // The city is taken from the app bar's city text at the time of the call, so changing the
        // city later only affects later searches.
        option.city(cityTextView.getText().toString());
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                dismissLoading();
                // The list is emptied first; a successful reply with no POIs leaves it empty and
                // keeps the header container as it was.
                adapter.clear();
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> addresses = result.getAllPoi();
                    List<UserAddress> addressList = new ArrayList<UserAddress>();
                    if (addresses != null && addresses.size() > 0) {
                        // Matches hide the current-location container, so only keyword results are
                        // shown.
                        currentLocContainer.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        for (PoiInfo info : addresses) {
                            // POIs without coordinates are skipped, so every row from this search
                            // can be returned without another geocode; e.g. 30 POIs with 2 lacking
                            // a location give 28 rows.
                            if (info.location != null) {
                                UserAddress address = new UserAddress();
                                address.setCity(info.city);
                                address.setLatitude(info.location.latitude);
                                address.setLongitude(info.location.longitude);
                                address.setCommunityName(info.name);
                                address.setStreet(info.address);

                                addressList.add(address);
                            }
                        }
                        adapter.addAddresses(addressList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(CommunitySearchActivity.this, "搜索出错了", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
        poiSearch.searchInCity(option);

    }

    @Override
    public void onDestroy() {
        // The location listener is removed and the client stopped here as well as in onStop, so no
        // fix is delivered to a destroyed activity.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Called from the layout's remove button; clearing the text fires the watcher, which turns the
     * view back into the nearby list.
     */
    public void onRemoveButtonClicked(View button) {
        searchEditText.setText("");
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix only shows the failure text and leaves currentLatLng unchanged.
        if (location == null) {
            locatingText.setText(R.string.locating_failed);
        } else {
            final double lon = location.getLongitude();
            final double lat = location.getLatitude();
            // currentLatLng is set before the plausibility check, so even a rejected reading
            // replaces the previous position.
            currentLatLng = new LatLng(lat, lon);

            Log.d("onReceiveLocation", "LocType:" + location.getLocType() + ",lon:" + lon + ",lat:" + lat);
            // A reading with either coordinate within 10 degrees of zero, e.g. lat 0.0, is treated
            // as a failed fix and no search is started.
            if (Math.abs(lon) < 10 || Math.abs(lat) < 10) {
                locatingText.setText(R.string.locating_failed);
            } else {
                locatingText.setVisibility(View.GONE);

                // After one accepted fix the listener is removed and the client stopped, so the
                // nearby search and the header are filled from that single reading.
                if (mLocationClient != null) {
                    mLocationClient.unRegisterLocationListener(this);
                    mLocationClient.stop();
                }
                searchNearbyCommunities(0);
                final String street = location.getStreet();
                final String addressStr = location.getAddrStr();
                currentLocContainer.setVisibility(View.VISIBLE);
                // If the fix lacks street or address text, the header name is filled by a reverse
                // geocode of currentLatLng instead.
                if (street == null || addressStr == null) {
                    reverseGeocodeCurrentLocation();
                } else {
                    // With both strings present, a non-empty street becomes the name and the
                    // address text the second line; an empty street moves the address text into
                    // the name and hides the second line.
                    if (street != null && street.length() > 0) {
                        currentCommunityName.setText(street);
                        if (addressStr != null && addressStr.length() > 0) {
                            currentCommunityAddress.setText(addressStr);
                        }
                    } else {
                        if (addressStr != null && addressStr.length() > 0) {
                            currentCommunityName.setText(addressStr);
                            currentCommunityAddress.setVisibility(View.GONE);
                        }
                    }
                }

                // The located city only fills the app bar when no city is shown yet, so a city
                // passed in by the caller or picked by the user is kept.
                if (StringUtil.isEmpty(cityTextView.getText().toString())) {
                    setAppBar(getString(R.string.select_community), location.getCity());
                }
                locatedCity = location.getCity();


                // The click captures lat, lon, street and address text from this fix as final
                // locals, so tapping the header returns exactly this position.
                currentLocContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserAddress address = new UserAddress();
                        address.setLatitude(lat);
                        address.setLongitude(lon);
                        address.setCommunityName(street);
                        address.setStreet(addressStr);
                        finishWithAddress(address);
                    }
                });
            }
        }
    }


    @Override
    protected void onStop() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        super.onStop();
    }

    private void finishWithAddress(UserAddress address) {
        // Addresses without a city take the city shown in the app bar.
        if (AppUtils.isBlank(address.getCity())) {
            address.setCity(cityTextView.getText().toString());
        }
        // Each returned address is tagged with the merchant id stored in preferences.
        address.setUserId(Prefs.getLong("MERCHANT_ID"));
        Intent data = new Intent();
        // A null street becomes an empty string so the prefix check cannot throw.
        String street = address.getStreet() == null ? "" : address.getStreet();
        // A leading 中国 (China) is dropped; it is two characters long, so substring(2) leaves the
        // rest, e.g. 中国X路 becomes X路.
        if (street.startsWith("中国")) {
            street = street.substring(2, street.length());
        }
        // An empty street falls back to the community name, so a POI with a name but no address
        // still returns text; only street and coordinates go into the result, not the city or user
        // id set above.
        street = TextUtils.isEmpty(street) ? address.getCommunityName() : street;
        data.putExtra("MERCHANT_ADDRESS", street);
        data.putExtra("MERCHANT_LATITUDE", address.getLatitude());
        data.putExtra("MERCHANT_LONGITUDE", address.getLongitude());
        CommunitySearchActivity.this.setResult(Activity.RESULT_OK, data);
        CommunitySearchActivity.this.finish();
    }

    private void geocodeKeyword() {
        // Geocodes the typed text within the app bar's city; the callback shows a toast when
        // nothing is found and dismisses the loading started by the search button or Enter key.
        GeoCoder geoCoderSearch = GeoCoder.newInstance();
        geoCoderSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result.error.equals(SearchResult.ERRORNO.NO_ERROR)) {

                    String address = result.getAddress();
                    if (address == null || address.length() == 0) {
                        address = searchEditText.getText().toString();
                    }
                    LatLng latlng = result.getLocation();
                } else {
                    Toast.makeText(CommunitySearchActivity.this, "没有找到该地址", Toast.LENGTH_LONG).show();
                }
                dismissLoading();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        GeoCodeOption geoCodeOption = new GeoCodeOption()
                .city(cityTextView.getText().toString())
                .address(searchEditText.getText().toString());
        geoCoderSearch.geocode(geoCodeOption);
    }

    private void reverseGeocodeCurrentLocation() {
        // Runs only from onReceiveLocation after currentLatLng has been set from an accepted fix,
        // so the reverse-geocode location is not null here.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult.error.equals(SearchResult.ERRORNO.NO_ERROR)) {
                    String address = geoCodeResult.getAddress();
                    if (address == null || address.length() == 0) {
                        address = searchEditText.getText().toString();
                    }
                    LatLng latlng = geoCodeResult.getLocation();
                } else {
                    Toast.makeText(CommunitySearchActivity.this, "没有找到该地址", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult rectGeoCodeResult) {
                // A non-empty reverse-geocoded address replaces the header name and hides the
                // second line, matching the street-less case in onReceiveLocation.
                if (rectGeoCodeResult.error.equals(SearchResult.ERRORNO.NO_ERROR)) {
                    String address = rectGeoCodeResult.getAddress();
                    if (address != null && address.length() > 0) {
                        currentCommunityName.setText(address);
                        currentCommunityAddress.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(CommunitySearchActivity.this, "没有找到该地址", Toast.LENGTH_LONG).show();
                }
            }
        });
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(currentLatLng);
        geoCoder.reverseGeoCode(option);
    }

    /**
     * A row that already has both coordinates is returned directly; otherwise its community name
     * is geocoded in the app bar's city and the result builds a new address.
     */
    private void selectAddress(final UserAddress address) {
        if (address == null) {
            return;
        }
        // The coordinates are compared with null, so they are object values; a row missing either
        // one goes through geocoding.
        if (address.getLatitude() != null && address.getLongitude() != null) {
            finishWithAddress(address);
        } else {
            final String communityName = address.getCommunityName();
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        LatLng latlng = result.getLocation();
                        // The new address takes the name from the tapped row and the coordinates
                        // and street from the geocoder, so finishWithAddress gets a filled street
                        // when the geocoder returns one.
                        UserAddress userAddress = new UserAddress();
                        userAddress.setUserId(Prefs.getLong("MERCHANT_ID"));
                        userAddress.setCommunityName(communityName);
                        userAddress.setLatitude(latlng.latitude);
                        userAddress.setLongitude(latlng.longitude);
                        if (AppUtils.getCurrentDeliverUser() != null) {
                            userAddress.setUserId(Prefs.getLong("MERCHANT_ID"));
                        }
                        // The city comes from the app bar, not the row, since the geocode was made
                        // in that city.
                        userAddress.setCity(cityTextView.getText().toString());
                        userAddress.setStreet(result.getAddress());
                        finishWithAddress(userAddress);
                    } else {
                        // On failure the activity stays open, so the user can choose another row.
                        Toast.makeText(CommunitySearchActivity.this, "没有找到地址", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
            GeoCodeOption option = new GeoCodeOption()
                    .city(cityTextView.getText().toString())
                    .address(address.getCommunityName());
            geoCoder.geocode(option);
        }
    }

    @Override
    public void readPhoneStatusOver(boolean readSucc) {
        super.readPhoneStatusOver(readSucc);

        this.getLocationInParent();
    }

    @Override
    public void onLocOver(boolean locSuccess) {
        if (locSuccess) {
            locatingText.setVisibility(View.VISIBLE);
        }
        super.onLocOver(locSuccess);
    }
}
