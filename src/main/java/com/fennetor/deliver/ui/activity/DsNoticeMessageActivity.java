/*
 * Shows the notice message centre as a paged list on top of a load-more base activity: the base
 * calls requestList on refresh or on reaching the end, and that call is mapped to a notice-list
 * request whose offset is the number of notices already held. The reply for request code 50 is
 * added to mNoticeList, which is reset on refresh, and handed back to the base together with the
 * more-pages flag. Every request records the current time as the notice read time, and tapping an
 * item with a link opens that link in a web view.
 */
package com.fennetor.deliver.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsGetNoticeListResponse;
import com.fennetor.protocol.CsNotice;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntentLauncher;
import unnamed.Prefs;

/**
 * 消息中心
 */
@ContentView(R.layout.ac_lq_base_load)
public class DsNoticeMessageActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {
    /**
     * Accumulates all pages loaded so far; its size is the offset for the next page.
     */
    private List<WrapperObj<CsNotice>> mNoticeList;
    /**
     * Remembers whether the pending request was a refresh, so onResponse knows whether to discard
     * the old items first.
     */
    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_msg_center));
    }

    @Override
    protected void requestList(boolean forRefreshing, int page) {
        // The base's page number is ignored, since the offset is taken from the list size instead.
        getNoticeMessage(forRefreshing);
    }

    @Override
    protected void buildData() {
        super.buildData();
        setNoMoreMsg("none");
        setSelectionListener(this);
        // Starts with a refresh, which requests offset 0.
        getNoticeMessage(true);
    }

    protected void getNoticeMessage(boolean forRefreshing) {
        isRefreshing = forRefreshing;
        // The read time is saved on every request, for load-more as well as for refresh.
        Prefs.saveLong("notice_read_time", System.currentTimeMillis());
        if (forRefreshing) {
            mWebApi.getNoticeList(0);
        } else {
            // E.g. with 20 notices held, the next page is requested from offset 20.
            mWebApi.getNoticeList(mNoticeList != null ? mNoticeList.size() : 0);
        }
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        // 50: 消息列表请求
        if (requestCode == 50) {
            if (mNoticeList == null || isRefreshing) {
                mNoticeList = new ArrayList<>();
            }
            CsGetNoticeListResponse noticeResponse = null;
            try {
                // If the cast fails, the reply is treated as empty, so the current list is passed
                // on with hasMore false.
                noticeResponse = (CsGetNoticeListResponse) response;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            boolean hasMore = false;
            if (noticeResponse != null) {
                List<CsNotice> list = noticeResponse.getNotices();
                if (list != null) {
                    mNoticeList.addAll(parseDataList(list,  R.layout.item_ds_notice_message));
                }
                // A missing hasMore flag counts as no more pages.
                if (noticeResponse.getHasMore() != null) {
                    hasMore = noticeResponse.getHasMore();
                }
            }
            // Hands the accumulated list, not just the new page, to the base's list overload.
            onResponse(mNoticeList, hasMore);
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean playSound) {
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                // Only a notice with a non-empty link opens a web view, titled with the notice's
                // title; clicks on other notices do nothing.
                if ("com.ds.notice.item.click".equals(action)) {
                    if (entry instanceof WrapperObj) {
                        CsNotice noticeSnapshot = null;
                        try {
                            noticeSnapshot = (CsNotice) ((WrapperObj) entry).getData();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        if (noticeSnapshot != null) {
                            if (!TextUtils.isEmpty(noticeSnapshot.getLinkUrl())) {
                                IntentLauncher.openWebView(this, noticeSnapshot.getLinkUrl(), noticeSnapshot.getTitle(), false);
                            }
                        }

                    }
                }
            }
        }
    }
}
