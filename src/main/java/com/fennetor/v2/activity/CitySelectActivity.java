/*
 * Shows an indexed list of cities that is read from a JSON string in Prefs, and turns the user's
 * pick into a city and area choice. buildView creates the layout manager, side bar and adapters
 * first, and buildData then fills the items list that the list adapter, decoration and side bar
 * were given. A picked row is matched by name against the loaded CsCity list. Cities with no
 * areas, or only a "全部" area, are applied at once; otherwise AreaSelectActivity is started and its
 * result is applied in onActivityResult. Applying a city saves it in SessionStore, posts a
 * MessageEvent with code 5 and finishes this activity.
 */
package com.fennetor.v2.activity;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.CityHeaderItem;
import unnamed.CollectionUtils;
import unnamed.IndexedItem;
import unnamed.ItemModel;
import unnamed.LocationHeaderAdapter;
import unnamed.MessageEvent;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.StickyHeaderDecoration;
import unnamed.WechatListAdapter;

@ContentView(R.layout.activity_city_select)
public class CitySelectActivity extends ParentActivity implements LocationHeaderAdapter.ItemSelectListener {
    private RecyclerView recyclerView;
    private SuperSideBar sideBar;
    private TextView hintText;
    private WechatListAdapter adapter;
    private LocationHeaderAdapter headerAdapter;
    private StickyHeaderDecoration decoration;
    private LinearLayoutManager layoutManager;
    /**
     * Index entries for the side bar and the decoration: it first receives headerItems, which is
     * empty when copied, and then every city row model.
     */
    private List<IndexedItem> indexedItems;
    private List<CityHeaderItem> headerItems;
    /**
     * Parsed city list, or null when nothing is stored; selectCity matches the chosen name against
     * it.
     */
    private ArrayList<CsCity> cities;
    /**
     * Row models in city order; the same list object is passed to the list adapter, decoration and
     * side bar, and itemSelect positions index into it.
     */
    private List<ItemModel> items;

    /**
     * Created in the constructor so the list exists before setupAdapters hands it to the adapter
     * and the decoration.
     */
    public CitySelectActivity() {
        items = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout manager and the side bar views must exist before setupAdapters runs, because it
     * attaches the layout manager to the side bar.
     */
    @Override
    protected void buildView() {
        super.buildView();
        setAppBar(getString(R.string.select_city));
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 设置侧边栏
        sideBar = (SuperSideBar) findViewById(R.id.ssb);
        hintText = (TextView) findViewById(R.id.tv_hint);
        // adapters
        setupAdapters();
    }

    @Override
    protected void buildData() {
        cities = loadCities();
        // A null or empty result, meaning nothing was saved or nothing was parsed, only shows a
        // toast and leaves the list empty.
        if (CollectionUtils.isEmpty(cities)) {
            Toast.makeText(this, "未获取到城市列表，请检查网络后，重新打开应用", Toast.LENGTH_SHORT).show();
        } else {
            // 构造列表模型
            ItemModel item;
            // Each city becomes one row, with its name as title and its alias as subtitle, so row
            // i corresponds to cities.get(i).
            for (int i = 0; i < cities.size(); i++) {
                item = new ItemModel();
                item.setTitle(cities.get(i).getName());
                item.setSubtitle(cities.get(i).getAlias());
                items.add(item);
            }
            // The index data is set and the adapters are notified only after items is fully built;
            // both adapters are notified because the recycler shows headerAdapter, which was built
            // from adapter.
            indexedItems.addAll(items);
            sideBar.getDataHelper().setDataSource(items);
            sideBar.setIndexItems(indexedItems);

            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            decoration.setItems(indexedItems);
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存的城市列表
     */
    public ArrayList<CsCity> loadCities() {
        // The list is read back from the JSON stored under CITY_LIST_OBJ; an empty string gives
        // null.
        String json = Prefs.getString("CITY_LIST_OBJ");
        if (!CollectionUtils.isEmpty(json)) {
            // The TypeToken lets Gson build CsCity elements instead of generic maps.
            ArrayList<CsCity> list = (ArrayList<CsCity>) new Gson().fromJson(json, new TypeToken<List<CsCity>>() {
            }.getType());
            return list;
        }
        return null;
    }

    private void setupAdapters() {
        indexedItems = new ArrayList<>();
        headerItems = new ArrayList<>();
        indexedItems.addAll(headerItems);

        adapter = new WechatListAdapter(this, items, this);
        headerAdapter = new LocationHeaderAdapter(adapter, this, this);
        recyclerView.setAdapter(headerAdapter);

        // The 25dp title height and the 16sp font size are converted to pixels for the current
        // display. Header rows are subtracted: if headerAdapter reports 1 header view and
        // headerItems is empty, the decoration is told 1.
        decoration = new StickyHeaderDecoration(this, items)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                .setTitleBgColor(getResources().getColor(R.color.titlebgolor))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setTitleFontColor(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - headerItems.size());
        recyclerView.addItemDecoration(decoration);

        // design sideBar
        sideBar.setHintView(hintText).setHintEnabled(true).setLayoutManager(layoutManager);
    }

    @Override
    public void itemSelect(int position) {
        // Negative positions are ignored; otherwise the row title, which is the city name, is
        // resolved.
        if (position >= 0) {
            selectCity(items.get(position).getTitle());
        }
    }

    /**
     * 选择城市
     *
     * @param city 城市名
     */
    private void selectCity(String city) {
        // Blank text and the placeholder texts for "locating" and "location failed" are not city
        // names, so nothing happens.
        if (TextUtils.isEmpty(city) || getString(R.string.location_ing).equals(city)
                || getString(R.string.location_failed).equals(city)) {
            return;
        }
        // Only the first CsCity whose name matches is used, because every branch breaks out of the
        // loop.
        for (int i = 0; i < cities.size(); i++) {
            CsCity csCity = cities.get(i);
            if (city.equals(csCity.getName())) {
                List<CsCity> subCites = csCity.getCountys();
                // 当前城市没有区域，使用default值
                if (CollectionUtils.isEmpty(subCites)) {
                    applyCity(city, null);
                    break;
                }
                // 当前城市仅有一个名字为“全部”的区域，使用default值
                else if (subCites.size() == 1 && "全部".equals(subCites.get(0).getName())) {
                    // The area passed on here is the text "全部" itself, not null.
                    applyCity(city, subCites.get(0).getName());
                    break;
                }
                // 选择城市区域
                else {
                    // Area names are copied in order, so counties A and B give {"A","B"}. They are
                    // sent with the city under request code 111.
                    String[] areas = new String[subCites.size()];
                    for (int j = 0; j < subCites.size(); j++) {
                        areas[j] = subCites.get(j).getName();
                    }
                    Intent intent = new Intent(this, AreaSelectActivity.class);
                    intent.putExtra("areas", areas);
                    intent.putExtra("city", city);
                    startActivityForResult(intent, 111);

                    break;
                }
            }
        }
    }

    /**
     * 切换城市
     */
    private void applyCity(String city, String area) {
        // The area may be null when the city has no areas. The city is stored before the event is
        // posted, and then this activity is closed through ActivityStack.
        SessionStore.saveCity(city);
        MessageEvent event = new MessageEvent();
        event.setCode(5);
        event.setMessage(city);
        event.setData(area);
        mHelper.postEvent(event);   // 发送消息
        ActivityStack.getInstance().finishActivity(CitySelectActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the user stays on the city list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 111:
                String city = data.getStringExtra("city");
                String area = data.getStringExtra("area");
                // A result is applied only if it carries both a non-empty city and a non-empty
                // area; otherwise this screen stays open.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(area)) {
                    applyCity(city, area);
                }
                break;
        }
    }
}
