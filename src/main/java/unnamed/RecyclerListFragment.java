/*
 * Base fragment for paged lists. buildView creates a PtrLoadMoreHelper over the lqrecyclerview
 * view and registers the fragment as its host. Refresh and load-more callbacks become messages -1
 * and -2, which handleMessage turns into requestList(true, 10) or requestList(false, 10) on the
 * subclass. The subclass then calls onResponse with the items and a more-data flag, or
 * onResponseError on failure. The activity from onAttach supplies the helper's context, and
 * methods that use the helper without a null check need buildView to have run first.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListFragment extends PermissionBaseFragment
        implements
        RecyclerHost, ProgressHost
{

    /**
     * Set in onAttach; also used to skip requests once the activity is finishing.
     */
    protected Activity mActivity;
    private PtrLoadMoreHelper basePTRLoadMoreRecyclerViewHelper;

    /**
     * 构成View
     */
    @Override
    protected void buildView() {
        super.buildView();

        // Uses mActivity as the context, so onAttach must have run before this.
        basePTRLoadMoreRecyclerViewHelper = new PtrLoadMoreHelper(getBaseActivity(), R.id.lqrecyclerview, createRecyclerViewLayoutManager(), this, this);

    }

    protected Activity getBaseActivity() {
        return mActivity;
    }

    public RecyclerView.LayoutManager createRecyclerViewLayoutManager() {
        // Turns off predictive item animations for this layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    /**
     * 在请求的时候展示
     */
    @Override
    public void showDialogProgress() {
    }

    public void hideDialogProgress() {

    }


    /**
     * Looks views up in the fragment's root view; the cast is unchecked, so a wrong type fails
     * where the result is used.
     */
    @Override
    public <T extends View> T findMyViewById(int resid) {
        //从根布局中找到需要的 View
        return (T) rootView.findViewById(resid);
    }

    @Override
    public boolean isNeedRefresh() {
        // Returning false makes PtrLoadMoreHelper.refreshIfEmpty do nothing unless a subclass
        // overrides this.
        return false;
    }


    @Override
    public void onRefresh() {
        // Goes through the message handler instead of calling requestList directly.
        sendEmptyMessage(-1);
    }

    @Override
    public void onLoadMore() {
        sendEmptyMessage(-2);
    }


    @Override
    public void handleMessage(Message msg) {
        // The base class handles its own messages first.
        super.handleMessage(msg);

        switch (msg.what) {
            case -1://刷新
                handlerLoading(true);
                break;
            case -2://加载更多
                handlerLoading(false);
                break;

        }
    }

    /**
     * due is true for a refresh and false for load more. Requests are skipped once the activity is
     * gone or finishing, and every page asks for 10 items.
     */
    private void handlerLoading(boolean due) {
        if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
            requestList(due, 10);
        }
    }

    /**
     * 当返回错误的时候的处理结果
     */
    protected void onResponseError() {
        // Only stops the refresh animation; the current list and footer stay as they were.
        basePTRLoadMoreRecyclerViewHelper.getPullToRefreshView().onRefreshComplete();
    }


    public <E extends com.fennetor.deliver.entry.Entry> void onResponse(List<E> list, boolean
            isMore) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            // showListEmpty is true, so a null or empty list clears the adapter and turns off both
            // pull and load more.
            basePTRLoadMoreRecyclerViewHelper.setData(list, isMore, true);
        }

    }

    /**
     * Wraps one value together with a main resource id.
     */
    public <T> WrapperObj<T> parseData(T t, int mainResId) {
        WrapperObj<T> mWrapperObj = new WrapperObj<T>();
        mWrapperObj.setData(t);
        mWrapperObj.setMainResId(mainResId);
        return mWrapperObj;

    }

    /**
     * Wraps every element with the same mainResId, keeping the input order.
     */
    public <T> List<WrapperObj<T>> parseDataList(List<T> list, int mainResId) {
        List<WrapperObj<T>> mList = new ArrayList<WrapperObj<T>>();
        for (T entry : list) {
            mList.add(parseData(entry, mainResId));
        }
        return mList;
    }

    /**
     * isRefresh separates a refresh from a load-more request; limit is the page size, always 10
     * when called from handlerLoading.
     */
    protected abstract void requestList(boolean isRefresh, int limit);


    public void setSelectionListener(SelectionListener<com.fennetor.deliver.entry
            .Entry> selectionListener) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setSelectionListener(selectionListener);
        }
    }

    public void addSrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Uses the helper without a null check, so call this only after buildView.
        basePTRLoadMoreRecyclerViewHelper.addScrollListener(onScrollListener);
    }

    public void setBackgroundResource(int backgroundResource) {
        basePTRLoadMoreRecyclerViewHelper.setBackgroundRes(backgroundResource);
    }

    public RecyclerView getRecycleView() {
        return basePTRLoadMoreRecyclerViewHelper.getRecyclerView();
    }

    /**
     * 允许设置加载更多
     */
    protected void setLoadMoreEnable(Boolean isBo) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            // Disabling drops the footer, so setNoMoreMsg has no effect until load more is enabled
            // again.
            basePTRLoadMoreRecyclerViewHelper.setLoadMoreEnabled(isBo);
        }
    }


    protected void notifyDataSetChanged() {
        if (basePTRLoadMoreRecyclerViewHelper != null && basePTRLoadMoreRecyclerViewHelper.getAdapter() != null) {
            basePTRLoadMoreRecyclerViewHelper.getAdapter().notifyDataSetChanged();
        }
    }

    public void setNoMoreMsg(String errorStr) {
        if (basePTRLoadMoreRecyclerViewHelper != null) {
            basePTRLoadMoreRecyclerViewHelper.setNoMoreMessage(errorStr);
        }
    }
}
