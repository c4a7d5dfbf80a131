/*
 * Lists the merchant's delivery people and toggles one person's status on tap. The list is fetched
 * in a single getMineDelivers(mType) request, where mType comes from the newInstance argument; a
 * type 66 response becomes rows, or one empty-state row when there are none. A tap with the item
 * click action parses an id and status from the entry, shows progress and sends the flipped
 * status. When the type 67 answer arrives, the matching cached item is updated locally and the
 * list redrawn instead of reloaded.
 */
package com.fennetor.deliver.ui.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantMineDeliver;
import com.fennetor.protocol.CsMerchantMineDeliverResponse;
import com.welrotra.FenneTorApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.RecyclerListFragment;

/**
 * Desc:个人->跑男 列表
 */
@ContentView(R.layout.lq_base_load)
public class DsMyDeliversFragment extends RecyclerListFragment implements SelectionListener<Entry> {

    /**
     * Rows handed to the list; rebuilt on a refresh and appended to otherwise.
     */
    private List<Entry> mAllDatas;
    /**
     * Raw items of the last type 66 response; the type 67 branch edits these objects in place
     * before redrawing.
     */
    private List<CsMerchantMineDeliver> mineDelivers;
    /**
     * Records whether the pending request was a refresh, read when its response arrives.
     */
    protected boolean isRefreshing = false;
    public static final String PARAM_TYPE = "type";
    /**
     * Passed unchanged to getMineDelivers; it stays 0 when no arguments were set.
     */
    private int mType;

    public static DsMyDeliversFragment newInstance(int type) {
        DsMyDeliversFragment fragment = new DsMyDeliversFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With arguments present but no "type" key, 3 is used.
            mType = getArguments().getInt(PARAM_TYPE, 3);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void buildData() {
        super.buildData();
        getMyDeliverList(true);
    }

    @Override
    protected void requestList(boolean isRefreshing, int page) {
        // page is ignored: the list loads whole, and a non-refresh call sends no request at all.
        getMyDeliverList(isRefreshing);
    }

    protected int startIndex = 0;
    protected int pageSize = 10;

    private void getMyDeliverList(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            mWebApi.getMineDelivers(mType);
        }
    }

    /**
     * Responses and errors share one dispatch, with errCode taking the place of the response type,
     * except that a failed status change (67) only closes the progress dialog.
     */
    @Override
    public void onResponse(int type, Object resData) {
        super.onResponse(type, resData);
        onRefresh(type, resData);
    }

    @Override
    public void onError(int errCode, Object errData) {
        super.onError(errCode, errData);
        if (errCode == 67) {
            hideNewDialogProgress();
            return;
        }
        onRefresh(errCode, errData);
    }

    /**
     * Type 66 carries a CsMerchantMineDeliverResponse. Type 67 answers changeMineDeliverStatus.
     */
    private void onRefresh(int type, Object resData) {
        if (type == 66) {
            if (resData != null) {
                // A refresh starts a new list; otherwise new rows are appended, with the list
                // created on first use.
                if (isRefreshing || mAllDatas == null) {
                    mAllDatas = new ArrayList<>();
                }
                CsMerchantMineDeliverResponse mineDeliverResponse = (CsMerchantMineDeliverResponse) resData;
                mineDelivers = mineDeliverResponse.getCsMerchantMineDelivers();
                if (CollectionUtils.isNotEmpty(mineDelivers)) {
                    mAllDatas.addAll(parseDataList(mineDelivers, R.layout.item_ds_my_deliver));
                }
                // An empty result still sends one row, the empty-state layout, so the no-data text
                // shows instead of a blank list.
                if (mAllDatas.size() == 0) {
                    mAllDatas.add(getEmptyEntry().setMainResId(R.layout.item_ds_order_empty));
                    onResponse(mAllDatas, false);
                } else {
                    onResponse(mAllDatas, false);
                }
            }

        } else if (type == 67) {
            hideNewDialogProgress();
            // Matches by id against the items from the last load; every item with that id gets the
            // new status, and nothing is fetched again.
            for (CsMerchantMineDeliver deliver : mineDelivers) {
                if (deliver.getId() == currentChoseDeliverId) {
                    deliver.setStatus(currentChangedDeliverStatus);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the text through FenneTorApp's instance rather than the fragment's own resources.
     */
    protected EmptyEntry getEmptyEntry() {
        EmptyEntry entry = new EmptyEntry();
        entry.setEmptyText(FenneTorApp.getInstance().getString(R.string.nodata));
        return entry;
    }

    @Override
    protected void buildView() {
        super.buildView();
        // Registers this fragment so item taps reach onSelectionChanged.
        setSelectionListener(this);
    }

    /**
     * Id and target status of the last toggle, kept so the type 67 answer can apply them to the
     * cached item.
     */
    private int currentChoseDeliverId;
    private int currentChangedDeliverStatus;

    @Override
    public void onSelectionChanged(Entry entry, boolean isSelected) {
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.my.deliver.item.click".equals(action)) {
                    int deliverStatus = 0;
                    // the entry carries "id,status"
                    try {
                        // For "12,3" the id is 12 and the status 3; if a part is not a number, the
                        // id keeps its earlier value when the first part fails and the status
                        // stays 0.
                        currentChoseDeliverId = Integer.parseInt(entry.getColorStr().split(",")[0]);
                        deliverStatus = Integer.parseInt(entry.getColorStr().split(",")[1]);
                    } catch (NumberFormatException e) {

                    }
                    showNewDialogProgress();
                    // Status 3 becomes 4 and any other becomes 3, so a status of 0 left by a
                    // failed parse also sends 3.
                    currentChangedDeliverStatus = deliverStatus == 3 ? 4 : 3;
                    mWebApi.changeMineDeliverStatus(currentChoseDeliverId, currentChangedDeliverStatus);
                }
            }
        }
    }
}
