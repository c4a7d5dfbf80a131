/*
 * Base activity for screens that show a pull-to-refresh list with load-more paging. buildView
 * creates a PtrLoadMoreHelper for the recycler with id lqrecyclerview and passes this activity in
 * both host roles. The helper's onRefresh and onLoadMore callbacks post message codes -1 and -2,
 * and handleMessage turns them into requestList calls with a page size of 10. Subclasses implement
 * requestList and hand results back through onResponse, often after wrapping items with
 * parseDataList, or call onResponseError to end the refresh indicator. Most forwarding methods
 * skip the call while the helper is still null, that is, before buildView has run.
 */
package com.fennetor.widget.pulltorefresh;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressHost;
import unnamed.PtrLoadMoreHelper;
import unnamed.RecyclerHost;

public abstract class BaseLoadMoreActivity extends ParentActivity implements RecyclerHost, ProgressHost {
    private PtrLoadMoreHelper basePTRLoadMoreRecyclerViewHelper;

    @Override
    protected void buildView() {
        super.buildView();
        // Built after super.buildView(); the layout manager comes from
        // createRecyclerViewLayoutManager, which subclasses may override.
        basePTRLoadMoreRecyclerViewHelper = new PtrLoadMoreHelper(this, R.id.lqrecyclerview,
                createRecyclerViewLayoutManager(), this, this);
    }

    @Override
    public <T extends View> T findMyViewById(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public boolean isNeedRefresh() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Requests go through the message queue instead of calling requestList directly; -1 marks
        // a refresh and -2 a load-more, and handleMessage matches both.
        sendEmptyMessage(-1);
    }

    @Override
    public void onLoadMore() {
        sendEmptyMessage(-2);
    }

    @Override
    public void handleMessage(Message msg) {
        // super runs first, so the parent's handling also sees these codes; any other code falls
        // through unchanged.
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                handlerLoading(true);
                break;
            case -2:
                handlerLoading(false);
                break;
            default:
                break;
        }
    }

    private void handlerLoading(boolean isRefresh) {
        // A queued message can be handled after finish() was called, so the request is skipped
        // once the activity is finishing.
        if (!isFinishing()) {
            requestList(isRefresh, 10);
        }
    }

    protected abstract void requestList(boolean isRefresh, int pageSize);

    protected void onResponseError() {
        basePTRLoadMoreRecyclerViewHelper.getPullToRefreshView().onRefreshComplete();
    }

    /**
     * @param data
     * @param hasmore true有更多数据 false 没有更多数据
     */
    public <E extends Entry> void onResponse(List<E> data, boolean hasmore) {
        // Results that arrive before buildView has created the helper are dropped without notice.
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setData(data, hasmore, true);
        }
    }

    /**
     * @param data
     * @param hasmore true有更多数据 false 没有更多数据
     */
    public <E extends Entry> void onResponse(List<E> data, boolean hasmore, int pos) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setDataAndScrollTo(data, hasmore, true, pos);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the helper gets a chance to reload a list that is still empty.
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.refreshIfEmpty();
        }
    }

    public RecyclerView.LayoutManager createRecyclerViewLayoutManager() {
        LinearLayoutManager mgr = new LinearLayoutManager(this) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        return mgr;
    }

    public <T> WrapperObj<T> parseData(T target, int resId) {
        WrapperObj<T> item = new WrapperObj<T>();
        item.setData(target);
        item.setMainResId(resId);
        return item;
    }

    /**
     * Wraps every item with the same resId, keeping their order; an empty list gives an empty
     * result, and a null list throws NullPointerException in the loop.
     */
    public <T> List<WrapperObj<T>> parseDataList(List<T> data, int resId) {
        List<WrapperObj<T>> list = new ArrayList<WrapperObj<T>>();
        for (T entry : data) {
            list.add(parseData(entry, resId));
        }
        return list;
    }

    /**
     * Both progress hooks are empty, so progress requests have no visible effect unless a subclass
     * overrides them.
     */
    @Override
    public void showDialogProgress() {
    }

    public void hideDialogProgress() {
    }

    public void setSelectionListener(SelectionListener<Entry> listener) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setSelectionListener(listener);
        }
    }

    /**
     * 设置 加载更多
     */
    protected void setLoadMoreEnable(Boolean loadEnable) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setLoadMoreEnabled(loadEnable);
        }
    }

    public PtrLoadMoreHelper getBasePTRLoadMoreRecyclerViewHelper() {
        return basePTRLoadMoreRecyclerViewHelper;
    }

    /**
     * 添加滑动监听
     */
    public void addSrollListener(RecyclerView.OnScrollListener mViewScrollListener) {
        basePTRLoadMoreRecyclerViewHelper.addScrollListener(mViewScrollListener);
    }


    public void setNoMoreMsg(String no_more) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setNoMoreMessage(no_more);
        }
    }

    /**
     * 设置默认需要不需要触摸底下的状态
     */
    public void setNeedSetTouch(boolean isTouch) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setTouchEnabled(isTouch);
        }
    }
}
