/*
 * Lets the user pick a location on a Baidu map and saves it onto the delivery user. A location fix
 * or a map tap stores the coordinates, zooms the map to level 18 and starts a reverse geocode. The
 * geocode result sets the address and shows it in an info window at that point. The first fix
 * comes after phone status is read, when readPhoneStatusOver asks for a location. The save menu
 * copies the delivery user, writes address and coordinates, and runs SaveLocationTask, which
 * closes the screen on success. MapView lifecycle calls are forwarded from the activity and the
 * map references are cleared on destroy.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.DeliverUser;

import java.util.Map;

import unnamed.AppUtils;
import unnamed.UpdateUserTask;

@ContentView(R.layout.select_location)
public class SelectLocationActivity extends ParentActivity implements OnGetGeoCoderResultListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private InfoWindow infoWindow;
    /**
     * Assigned in onCreate after the tap listener is built; the listener reads it only when a tap
     * happens.
     */
    GeoCoder geoCoder = null;
    boolean firstLocate = true;
    double latitude = 0;
    double longitude = 0;
    /**
     * These hold the last tapped or located point. They start at 0,0 with no address, and a save
     * before any point is picked shows the not-selected message.
     */
    String address = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar(AppUtils.getStringResource(R.string.deliver_center));
        mapView = (MapView) findViewById(com.fennetor.huanxin.R.id.bmapView);
        baiduMap = mapView.getMap();
        // A POI tap returns false and is not handled here; a plain tap moves the chosen point.
        BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
            public void onMapClick(final LatLng point) {
                latitude = point.latitude;
                longitude = point.longitude;
                                        /* 将地图移动至定位点 */
                MapStatusUpdate u1 = MapStatusUpdateFactory
                        .newLatLngZoom(point, 18);
                // baiduMap is null after onDestroy, so a late tap only updates the coordinates.
                if (null != baiduMap) {
                    baiduMap.setMapStatus(u1);
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                }
            }
        };
        baiduMap.setOnMapClickListener(listener);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Starts the phone status check; its completion callback, readPhoneStatusOver, triggers
        // the location request that ends in onReceiveLocation.
        readPhoneStatusInParent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void clearOverlay(View view) {
        baiduMap.clear();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // Nulling these makes the null checks in the tap, geocode and location callbacks skip work
        // after the map is destroyed.
        baiduMap = null;
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A missing result, a destroyed map or any geocode error leaves address and the info
        // window as they were.
        if (null == result || null == baiduMap
                || SearchResult.ERRORNO.NO_ERROR != result.error) {
            // 未获取到结果
        } else {
            // 获取了反向地理编码的结果
            ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
            // Street and street number are joined with no separator; for example, "Main St" and
            // "12" give "Main St12".
            address = addressDetail.street + addressDetail.streetNumber;
            if (address != null) {
                // 生成一个TextView用户在地图中显示InfoWindow
                TextView location = new TextView(this);
                location.setBackgroundResource(R.drawable.popup);
                location.setPadding(12, 8, 12, 8);
                location.setSingleLine(false);
                location.setText(address);
                //显示InfoWindow
                LatLng pt = result.getLocation();
                //将marker所在的经纬度的信息转化成屏幕上的坐标
                final Point p =baiduMap.getProjection().toScreenLocation(pt);
                LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
                infoWindow = new InfoWindow(location, llInfo, 0);
                baiduMap.showInfoWindow(infoWindow);
            } else {
                Toast.makeText(this, "查询地址失败，请重试", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each fix overwrites any tapped point and starts a new reverse geocode from the fix.
        if (location != null && mapView != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
                    /* 将地图移动至定位点 */
            MapStatusUpdate u1 = MapStatusUpdateFactory
                    .newLatLngZoom(new LatLng(latitude, longitude), 18);
            baiduMap.setMapStatus(u1);
            LatLng myLocation = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(myLocation));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.save:
                saveLocation();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * address comes from the last successful geocode, while latitude and longitude come from the
     * last tap or fix. If a later geocode failed, the two can refer to different points. Nothing
     * is sent until some geocode has succeeded.
     */
    public void saveLocation() {
        DeliverUser deliverUser = AppUtils.copyDeliverUser();
        if(address != null){
            deliverUser.setAddress(address);
            deliverUser.setLatitude(latitude);
            deliverUser.setLongitude(longitude);
            SaveLocationTask task = new SaveLocationTask(this);
            task.execute(deliverUser);
        }else{
            Toast.makeText(this, getString(R.string.address_not_selected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the user update task and only changes how its result ends this screen.
     */
    class SaveLocationTask extends UpdateUserTask {
        @Override
        protected void onPostExecute(Map<String, Object> o) {
            // Forwards the task result to onUpdateResult.
            onUpdateResult((Map) o);
        }

        public SaveLocationTask(ParentActivity activity) {
            super(activity);
        }

        @Override
        protected void onUpdateResult(Map<String, Object> resultMap) {
            super.onUpdateResult(resultMap);
            Intent intent = getIntent();
            // Status 0 is success. The screen closes only if the map also holds a DELIVER_USER. On
            // failure the message is put on this activity's intent under "errorMsg" and the screen
            // stays open.
            Integer status = (Integer) resultMap.get("STATUS");
            if (status == 0) {
                DeliverUser deliverUser = (DeliverUser)resultMap.get("DELIVER_USER");
                if (deliverUser != null) {
                    SelectLocationActivity.this.finish();
                }
            } else {
                String error = (String) resultMap.get("STATUS_MESSAGE");
                intent.putExtra("errorMsg", error);
            }
        }
    }

    @Override
    public void readPhoneStatusOver(boolean isReady) {
        super.readPhoneStatusOver(isReady);
        getLocationInParent();
    }
}
