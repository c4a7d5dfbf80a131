/*
 * Screen where the user enters the receiving address for a delivery: a street picked on a search
 * screen, a door number, a phone, a name (the last two optionally taken from a contact), and a
 * city chosen on a city picker. onCreate reads the sender location and any existing address as
 * JSON from the launch intent, fills in the fields, and calls setMap. When both points are known,
 * setMap draws a biking route between them and sends a pre-purchase request; onResponse places a
 * distance bubble at the receiver. Results from the search and contact screens update mUserAddress
 * and redraw the screen. Saving validates the fields, posts the address on EventBus and closes.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongResponse;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsUserAddress;
import com.fennetor.v2.activity.ParentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import unnamed.DensityUtil;
import unnamed.SessionStore;

/**
 * 输入收货地址的界面
 */

@ContentView(R.layout.ac_ds_input_receive_address)
public class DsInputReceiveAddressActivity extends ParentActivity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate, so nothing may touch them before
     * that call.
     */
    @Bind(R.id.ds_input_receive_address_map_mv)
    MapView mPathMapView;

    @Bind(R.id.ds_input_receive_address_tv)
    TextView mAddressTv;

    @Bind(R.id.ds_input_receive_address_doornum_edt)
    EditText mDoorNumEdt;

    @Bind(R.id.ds_input_receive_address_phone_edt)
    EditText mPhoneEdt ;

    @Bind(R.id.ds_input_receive_address_name_edt)
    EditText mNameEdt ;

    @Bind(R.id.ds_input_receive_address_contact_vw)
    View mContactVw ;

    /**
     * Set on the first setMap call; while it is null, the route search and its listener do not
     * exist yet.
     */
    private BaiduMap mBaiduMap ;

    /**
     * Start point of the route, parsed from the second launch parameter. It stays null if that
     * parameter is empty or is not valid JSON, and then the map is hidden.
     */
    private LatLng mSenderLoc ;

    /**
     * The address being edited, parsed from the first launch parameter, or created the first time
     * a search or contact result arrives. It is never reset to null once set.
     */
    private CsUserAddress mUserAddress ;


    /**
     * Fallback city. It is replaced by the address's city or else by the merchant's city, is
     * passed to the search screen, and is checked against the address city on save.
     */
    private String mCityStr = "上海市" ;

    /**
     * Request codes used by onActivityResult to tell apart the city picker, the address search and
     * the contact picker.
     */
    private final int REQUEST_CODE_CITY = 1112 ;
    private final int REQUEST_CODE_SEARCH_ADDRESS = 1113 ;
    private final int REQUEST_CODE_GET_CONTACT = 1115 ;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Has to run first, because reInitView and setMap read the bound views.
        ButterKnife.bind(this);
        closeSwipeBackLayout();
        Intent data = getIntent();
        String location = mHelper.getParam2(data);
        if(!TextUtils.isEmpty(location)){
            try {
                // If parsing fails, the stack trace is printed and mSenderLoc stays null.
                mSenderLoc = new Gson().fromJson(location,LatLng.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        String address = mHelper.getParam1(data);
        if(!TextUtils.isEmpty(address)){
            try {
                mUserAddress = new Gson().fromJson(address,CsUserAddress.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // City precedence: a non-empty address city wins; otherwise a non-empty merchant city is
        // used; otherwise the default stays. For example, an address whose city is empty, with a
        // merchant in city A, gives A.
        if(mUserAddress != null && !TextUtils.isEmpty(mUserAddress.getCity())){
            mCityStr = mUserAddress.getCity();
        }else{
            CsMerchant merchant = SessionStore.getMerchant();
            if(merchant != null && !TextUtils.isEmpty(merchant.getCity())) {
                mCityStr = merchant.getCity();
            }
        }
        // The title bar shows the current city, its right button reads the "ensure" string, and an
        // icon sits next to the title.
        topBarEntry.setTitleStr(mCityStr).setRight1Str(getString(R.string.ensure)).setTitleRightRes(R.drawable.ds_input_receive_address_down_icon);
        setTopBarByEntry();
        // The text fields are filled first, then the map is set up; setMap may start network
        // requests using mUserAddress.
        reInitView();
        setMap();
        boolean action = false ;
        try {
            // The third parameter equal to "gotoSearch" opens the address search at once. Any
            // exception while reading it leaves action false.
            action = "gotoSearch".equals(mHelper.getParam3(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(action){
            DsCommunitySearchActivity.start(this,REQUEST_CODE_SEARCH_ADDRESS,mCityStr);
        }
    }


    /**
     * Opens the city picker; its "city" result is handled under REQUEST_CODE_CITY.
     */
    @Event(value= R.id.ds_input_receive_address_open_city_ll)
    private void chooseCity(View view){
        Intent intent = new Intent(this,DsCitySelectActivity.class);
        startActivityForResult(intent,REQUEST_CODE_CITY);
    }

    @Event(value= R.id.ds_input_receive_address_search_btn)
    private void searchAddress(View view){
        DsCommunitySearchActivity.start(this,REQUEST_CODE_SEARCH_ADDRESS,mCityStr);
    }

    /**
     * Lets the user pick a system contact; the name and number are read in onActivityResult.
     */
    @Event(value= R.id.ds_input_receive_address_contact_imv)
    private void openContact(View view){
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_GET_CONTACT);
    }

    @Event(value= R.id.ds_input_receive_address_save_btn)
    private void saveReceiveAddress(View view){
        String addressStr = mAddressTv.getText().toString() ;
        if(TextUtils.isEmpty(addressStr)){
            mHelper.showToast(getString(R.string.err_receive_address_null));
            return ;
        }
        String doorNum = mDoorNumEdt.getText().toString();
        String phone = mPhoneEdt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            mHelper.showToast(getString(R.string.err_receive_address_phone_null));
            return ;
        }
        String name = mNameEdt.getText().toString();
        if(TextUtils.isEmpty(name)){
            mHelper.showToast(getString(R.string.err_receive_address_name_null));
            return ;
        }
        // Blocks a save when the city was changed after the address was loaded. For example, an
        // address in city A with the title switched to city B is rejected.
        if(mUserAddress != null && !TextUtils.isEmpty(mUserAddress.getCity()) && !mUserAddress.getCity().equals(mCityStr)){
            mHelper.showToast(getString(R.string.err_receive_address_city_not_equal));
            return ;
        }
        // Only an existing address object is updated and posted. The same instance is sent in the
        // event, then the screen closes.
        if(mUserAddress != null) {
            mUserAddress.setContactPhone(phone);
            mUserAddress.setContactName(name);
            mUserAddress.setCity(mCityStr);
            mUserAddress.setDoorNumber(doorNum);
            mUserAddress.setStreet(addressStr);
            EventBus.getDefault().post(new com.fennetor.deliver.entry.Event.DsSelectReceiverAddressEvent(mUserAddress));
            finish();
        }
    }

    /**
     * Copies street, door number, phone and name from mUserAddress into the views; the city is
     * shown only in the title bar.
     */
    private void reInitView(){
        if(mUserAddress != null) {
            mAddressTv.setText(mUserAddress.getStreet());
            mDoorNumEdt.setText(mUserAddress.getDoorNumber());
            mPhoneEdt.setText(mUserAddress.getContactPhone());
            mNameEdt.setText(mUserAddress.getContactName());
        }
    }

    /**
     * The first call gets the map and creates the biking route search with its listener. Later
     * calls reuse both and only start a new search.
     */
    private void setMap(){
        if(mBaiduMap == null){
            mBaiduMap = mPathMapView.getMap();
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {
                    // 获取路径规划数据,(以返回的第一条数据为例)
                    // 为BikingRouteOverlay实例设置数据
                    boolean render = false ;
                    // On success with at least one route, the first route is drawn with the custom
                    // overlay and the view is zoomed to fit it.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        if (result.getRouteLines().size() >= 1) {
                            RouteLine<BikingRouteLine.BikingStep> routeLine = result.getRouteLines().get(0);//取第一条路线
                            MyBikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                            overlay.setData(result.getRouteLines().get(0));
                            // 对路径规划结果进行展示
                            overlay.addToMap();
                            // 将比例尺、俯视图，缩放到路径全貌
                            overlay.zoomToSpan();
                            render = true ;
                        }
                    }
                    // Fallback when there is no usable route: a sender marker plus, if coordinates
                    // exist, a receiver marker, with the map centred on the receiver. mSenderLoc
                    // and mUserAddress are non-null here, because a search only starts when both
                    // are set and neither is set back to null.
                    if(!render){
                        BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromResource(R.drawable.ds_map_send_icon);
                        OverlayOptions markerOption = new MarkerOptions().position(mSenderLoc).icon(bitmapDes);
                        mBaiduMap.addOverlay(markerOption);
                        if(mUserAddress.getLatitude() != null && mUserAddress.getLongitude() != null) {
                            LatLng loc = new LatLng(mUserAddress.getLatitude(), mUserAddress.getLongitude());
                            BitmapDescriptor bitmapDes2 = BitmapDescriptorFactory.fromResource(R.drawable.ds_map_receive_icon);
                            OverlayOptions markerOption2 = new MarkerOptions().position(loc).icon(bitmapDes2);
                            mBaiduMap.addOverlay(markerOption2);
                            MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(loc);
                            mBaiduMap.setMapStatus(center);
                        }
                    }
                }
            });
        }
        // The map is shown only when both endpoints are known; INVISIBLE still keeps its space in
        // the layout.
        if(mSenderLoc != null && mUserAddress != null){
            mPathMapView.setVisibility(View.VISIBLE);
            if(mUserAddress.getLatitude() != null && mUserAddress.getLongitude() != null) {
                LatLng loc = new LatLng(mUserAddress.getLatitude(), mUserAddress.getLongitude());
                // Removes the previous route, markers and distance bubble, so picking another
                // address does not stack overlays.
                mBaiduMap.clear();

                PlanNode stNode = PlanNode.withLocation(mSenderLoc);
                PlanNode enNode = PlanNode.withLocation(loc);
                mSearch.bikingSearch((new BikingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
                // Asks the server for a pre-purchase quote using the current points. The request
                // id 38 branch of onResponse reads the distance from the reply.
                mWebApi.prePurchaseDaisong(createOrder());
            }
        }else{
            mPathMapView.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_CITY){
                // An empty city is ignored, and the previous city and title stay.
                String city = data.getStringExtra("city");
                if(!TextUtils.isEmpty(city)){
                    mCityStr = city ;
                    topBarEntry.setTitleStr(mCityStr);
                    setTopBarByEntry();
                }
            }else if(requestCode == REQUEST_CODE_SEARCH_ADDRESS){
                String address = data.getStringExtra("address");
                String name = data.getStringExtra("name");

                // Missing coordinates default to 0.0. A result with either coordinate exactly 0 or
                // with an empty address is ignored as a whole.
                double lati = data.getDoubleExtra("MERCHANT_LATITUDE",0.0d);
                double longi = data.getDoubleExtra("MERCHANT_LONGITUDE",0.0d);

                if(lati != 0.0 && longi != 0.0 && !TextUtils.isEmpty(address)){
                    if(mUserAddress == null){
                        mUserAddress = new CsUserAddress();
                    }
                    mUserAddress.setCity(mCityStr);
                    if(!TextUtils.isEmpty(address)){
                        if(!TextUtils.isEmpty(name)) {
                            // The place name is added in parentheses; for example, address "Road
                            // 5" and name "Park" give the street "Road 5(Park)".
                            mUserAddress.setStreet(address + "(" + name + ")");
                        }else{
                            mUserAddress.setStreet(address);
                        }
                    }else {
                        mUserAddress.setStreet(name);
                    }
                    mUserAddress.setLatitude(lati);
                    mUserAddress.setLongitude(longi);
                    reInitView();
                    // Runs the route search and quote request again for the new receiver point.
                    setMap();
                }
            }else if(requestCode == REQUEST_CODE_GET_CONTACT && data != null){
                String phoneNumStr = "";
                String contractName = "";
                //1、获取联系人ID
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);

                if (cursor != null && cursor.moveToFirst()){
                    String conId = cursor.getString(cursor.getColumnIndex("_id"));
                    contractName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    //2、通过id 获取电话号码
                    ContentResolver resolver = getContentResolver();
                    Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    // Only the first phone row of the contact is used; if there is none, the
                    // number stays empty.
                    String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + conId;
                    Cursor phoneCursor = resolver.query(phoneUri, null, selection, null, null);
                    if(phoneCursor.moveToFirst()){
                        phoneNumStr = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    mNameEdt.setText(contractName);
                    // Keeps only digits; for example, "138-1234 5678" becomes "13812345678".
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(phoneNumStr);
                    phoneNumStr = m.replaceAll("").trim();
                    if(mUserAddress == null){
                        mUserAddress = new CsUserAddress();
                    }
                    mUserAddress.setContactName(contractName);
                    mUserAddress.setContactPhone(phoneNumStr);
                    // Refreshes all fields from mUserAddress, so a street chosen earlier stays on
                    // screen.
                    reInitView();
                    if (Build.VERSION.SDK_INT < 14) {
                        phoneCursor.close();
                    }
                }
                if (Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }

            }
        }
    }

    /**
     * The map view's own pause, resume and destroy are called from the matching activity
     * callbacks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPathMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPathMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off custom map styling before the map view is destroyed.
        MapView.setMapCustomEnable(false);
        mPathMapView.onDestroy();
    }

    /**
     * Created on the first setMap call; its listener draws the result on mBaiduMap.
     */
    private RoutePlanSearch mSearch = null;    // 骑行路线搜索
    /**
     * 定制RouteOverly
     */
    class MyBikingRouteOverlay extends BikingRouteOverlay {

        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ds_map_send_icon);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ds_map_receive_icon);
        }
        @Override
        public int getLineColor(){
            return Color.argb(255,204, 53, 53);
        }
    }


    /**
     * Builds the quote request with fixed byte codes 2 for type and destination payway. The
     * customer id comes from the session merchant, and the origin is the sender location. The
     * origin is guarded only by mUserAddress, so it relies on setMap calling this only when
     * mSenderLoc is also set. It holds one delivery item to the receiver; a door number is
     * appended after a space, so "Road 5" and "12" give "Road 5 12".
     */
    protected CsOrder createOrder(){
        CsOrder csOrder = new CsOrder() ;
        csOrder.setType((byte) 2);
        csOrder.setDestPayway((byte) 2);
        CsMerchant csMerchant = SessionStore.getMerchant();
        if(csMerchant != null){
            csOrder.setCustomerId(csMerchant.getId());
        }
        if(mUserAddress != null){
            csOrder.setLatitude(mSenderLoc.latitude);
            csOrder.setLongitude(mSenderLoc.longitude);
        }
        CsDaisongOrderItem item = new CsDaisongOrderItem() ;
        List<CsDaisongOrderItem> orderItems = new ArrayList<CsDaisongOrderItem>();
        if(mUserAddress != null){
            item.setDestLatitude(mUserAddress.getLatitude());
            item.setDestLongitude(mUserAddress.getLongitude());
            if(!TextUtils.isEmpty(mUserAddress.getDoorNumber())){
                item.setDestAddress(mUserAddress.getStreet()+" "+mUserAddress.getDoorNumber());
            }else {
                item.setDestAddress(mUserAddress.getStreet());
            }
            orderItems.add(item);
            csOrder.setDaisongOrderItems(orderItems);
        }
        return csOrder ;
    }

    @Override
    public void onResponse(int requestId, Object object) {
        super.onResponse(requestId,object);
        if(requestId == 38){
            CsMerchantPrePurchaseDaisongResponse response = null;
            try {
                response = (CsMerchantPrePurchaseDaisongResponse) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(response != null && response.getDistance() != null && mUserAddress.getLatitude() != null && mUserAddress.getLongitude() != null){
                LatLng loc = new LatLng(mUserAddress.getLatitude(), mUserAddress.getLongitude());
                View view = LayoutInflater.from(this).inflate(R.layout.ds_map_pop, null);
                TextView textView = (TextView) view.findViewById(R.id.ds_map_distance_tv);
                textView.setText(String.format(getString(R.string.cap_ds_map_distance),""+response.getDistance()));
                InfoWindow info = new InfoWindow(BitmapDescriptorFactory.fromView(view), loc,-DensityUtil.dp2px(30.0F),null);
                mBaiduMap.showInfoWindow(info);
                MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(loc);
                mBaiduMap.setMapStatus(center);
            }
        }
    }
}
