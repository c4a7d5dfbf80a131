/*
 * Loads deals of type CsMerchantDealSearchRequest.Type.Daisong for a date range, filtered by a
 * load type each subclass supplies. The range comes from a JSON day list in the "day" argument, is
 * replaced by each DayChangeEvent on the main thread, and defaults to today. A one-day list is
 * duplicated so the search covers that day alone. Refreshes request from offset 0 and later pages
 * from startIndex, and onResumeRefresh has no body, so nothing reloads on resume.
 */
package com.fennetor.deliver.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.entry.DsCalendarEntry;
import com.fennetor.deliver.entry.Event;
import com.fennetor.deliver.ui.fragment.main.DsMainOrderBaseFragment;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantDealSearchRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 个人中心->跑腿订单列表 基类
 */
@ContentView(R.layout.lq_base_load)
public class DsMyOrderBaseFragment extends DsMainOrderBaseFragment {
    List<DsCalendarEntry> selectDayList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; a missing "day" string leaves the range unset
        // until getOrders fills in today.
        String data = getArguments().getString("day");

        try {
            if (!TextUtils.isEmpty(data)) {
                selectDayList = new Gson().fromJson(data, new TypeToken<List<DsCalendarEntry>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void buildData() {
        super.buildData();
        getOrders(true);
    }

    @Override
    protected void onResumeRefresh() {

    }

    @Override
    protected void getOrders(boolean isRefreshing) {

        if (selectDayList == null) {
            selectDayList = new ArrayList<>();
            Calendar date = Calendar.getInstance();
            int startYear = date.get(Calendar.YEAR);
            int startMonth = date.get(Calendar.MONTH) + 1;// month 0-11，要加1
            int startDay = date.get(Calendar.DAY_OF_MONTH);
            selectDayList.add(new DsCalendarEntry(startYear, startMonth, startDay));
        }

        if (selectDayList.size() == 1) {
            // The same entry is added twice, so start and end name the same day.
            selectDayList.add(selectDayList.get(0));
        }

        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            // A refresh always asks from offset 0; loading more uses the inherited startIndex.
            mWebApi.searchDeals(selectDayList.get(0).toString(), selectDayList.get(1).toString(), getLoadType(), CsMerchantDealSearchRequest.Type.Daisong, 0);
        } else {
            mWebApi.searchDeals(selectDayList.get(0).toString(), selectDayList.get(1).toString(), getLoadType(), CsMerchantDealSearchRequest.Type.Daisong, startIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAddressEvent(Event.DayChangeEvent event) {

        try {
            // Round-trips the event's days through Gson to turn them into DsCalendarEntry objects;
            // the result replaces the range, and the list is refreshed even if the conversion
            // failed.
            String data = new Gson().toJson(event.getDays());
            if (!TextUtils.isEmpty(data)) {
                selectDayList = new Gson().fromJson(data, new TypeToken<List<DsCalendarEntry>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        getOrders(true);
    }
}
