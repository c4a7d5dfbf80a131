/*
 * Lets the user pick a city from a list parsed from JSON cached in Prefs, and returns the chosen
 * name to the caller. buildView looks up the views and calls initAdapter, which creates the
 * adapters, the sticky header decoration and the side bar wiring, all empty at first. buildData
 * then fills the shared mDatas list and feeds it to the side bar, the list adapter and the
 * decoration. So buildData depends on initAdapter having run first. A tap reaches itemSelect,
 * which puts the city name in a "city" extra with RESULT_OK and finishes.
 */
package com.fennetor.deliver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.ui.widget.sidebar.widget.SuperSideBar;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCity;
import com.fennetor.v2.activity.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityHeaderItem;
import unnamed.CollectionUtils;
import unnamed.IndexedItem;
import unnamed.ItemModel;
import unnamed.LocationHeaderAdapter;
import unnamed.StickyHeaderDecoration;
import unnamed.Prefs;
import unnamed.WechatListAdapter;

@ContentView(R.layout.ac_ds_city_select)
public class DsCitySelectActivity extends ParentActivity implements LocationHeaderAdapter.ItemSelectListener {
    private RecyclerView recyclerView;
    private StickyHeaderDecoration mDecoration;
    private LinearLayoutManager layoutManager;
    /**
     * One list instance is passed to WechatListAdapter and StickyHeaderDecoration at construction
     * and filled later, so it must be mutated in place, not replaced; itemSelect indexes into it
     * directly.
     */
    private List<ItemModel> mDatas = new ArrayList<>();
    private WechatListAdapter meiTuanAdapter;
    private SuperSideBar superSideBar;
    private LocationHeaderAdapter headerAdapter;
    private ArrayList<CsCity> sourceData;
    /**
     * Index items for the side bar and decoration: the header items first, then every city model.
     */
    private List<IndexedItem> mSourceDatas;
    /**
     * Starts empty and nothing here adds to it, so it contributes nothing to mSourceDatas or to
     * the header count offset.
     */
    private List<CityHeaderItem> mHeaderDatas;
    private TextView mTvSideBarHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar(getString(R.string.select_city));
        recyclerView = (RecyclerView)findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        superSideBar = (SuperSideBar)findViewById(R.id.ssb);
        mTvSideBarHint = (TextView)findViewById(R.id.tv_hint);

        // initAdapter reads recyclerView, layoutManager, superSideBar and mTvSideBarHint, so it
        // must stay after those assignments.
        initAdapter();
    }

    @Override
    protected void buildData() {
        sourceData = getCityList();
        // With no cached list the user only sees a toast; the screen stays open with an empty list
        // and nothing is returned.
        if (CollectionUtils.isEmpty(sourceData)) {
            Toast.makeText(this, "未获取到城市列表，请检查网络后，重新打开应用", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < sourceData.size(); i++) {
            ItemModel model;
            model = new ItemModel();
            model.setTitle(sourceData.get(i).getName());
            model.setSubtitle(sourceData.get(i).getAlias());
            mDatas.add(model);
        }
        // The same ItemModel objects are shared with mDatas, appended after any header items.
        mSourceDatas.addAll(mDatas);
        superSideBar.getDataHelper().setDataSource(mDatas);
        superSideBar.setIndexItems(mSourceDatas);
        meiTuanAdapter.setItems(mDatas);
        meiTuanAdapter.notifyDataSetChanged();
        mDecoration.setItems(mSourceDatas);
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is stored under "CITY_LIST_OBJ" or the stored string is blank;
     * otherwise Gson parses the JSON array into CsCity objects and throws if the text is
     * malformed.
     */
    public ArrayList<CsCity> getCityList() {
        String cityString = Prefs.getString("CITY_LIST_OBJ");
        ArrayList<CsCity> data = null;
        if (!CollectionUtils.isBlank(cityString)) {
            data = new Gson().fromJson(cityString, new TypeToken<List<CsCity>>(){}.getType());
        }
        return data;
    }

    private void initAdapter() {
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        mSourceDatas.addAll(mHeaderDatas);
        meiTuanAdapter = new WechatListAdapter(this,mDatas,this);
        headerAdapter = new LocationHeaderAdapter(meiTuanAdapter,this,this);

        recyclerView.setAdapter(headerAdapter);
        // Sizes are converted to pixels for the screen, e.g. 25dp becomes 50px at density 2.0. The
        // header offset is the adapter's header view count minus the header data count, which is
        // currently zero.
        mDecoration = new StickyHeaderDecoration(this,mDatas)
                .setTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25,getResources().getDisplayMetrics()))
                .setTitleBgColor(getResources().getColor(R.color.titlebgolor))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics()))
                .setTitleFontColor(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(headerAdapter.getHeaderViewCount()-mHeaderDatas.size());

        recyclerView.addItemDecoration(mDecoration);

        // The side bar scrolls through layoutManager and shows the touched index letter in
        // tv_hint.
        superSideBar.setHintView(mTvSideBarHint)
                .setHintEnabled(true)
                .setLayoutManager(layoutManager);
    }

    @Override
    public void itemSelect(int position) {
        // Negative positions are ignored. The position is treated as an index into mDatas, not
        // into the header-wrapped adapter.
        if (position >= 0) {
            showAreaSelection(mDatas.get(position).getTitle());
        }
    }

    private void showAreaSelection(String city) {
        // Empty titles and the "locating" or "location failed" placeholder strings are ignored, so
        // those rows never close the screen.
        if (TextUtils.isEmpty(city) || getString(R.string.location_ing).equals(city)
                || getString(R.string.location_failed).equals(city)) {
            return;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("city", city);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
