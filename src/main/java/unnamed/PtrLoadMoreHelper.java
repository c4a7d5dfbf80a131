/*
 * Connects a pull-to-refresh RecyclerView, an EntryAdapter and a RecyclerHost: pulling down calls
 * host.onRefresh, reaching the last item calls host.onLoadMore, and the host answers by passing
 * the loaded list to setData. setData replaces the whole adapter list, ends the refresh animation
 * and puts the footer into either a hidden has-more state or a visible no-more state. An empty
 * result with showListEmpty also switches off pulling and load more. The footer reference is
 * shared state: setLoadMoreEnabled(false) drops it, and footer updates are skipped until load more
 * is enabled again.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.wraprecyclerview.WrapRecyclerView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.widget.pulltorefresh.LqFooterLayout;
import com.fennetor.widget.pulltorefresh.LqPtrHeaderView;
import com.fennetor.widget.pulltorefresh.LqRecycleView;

import java.util.ArrayList;
import java.util.List;

public class PtrLoadMoreHelper implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<WrapRecyclerView> {

    private RecyclerHost host;


    private LqRecycleView pullToRefreshView;
    private WrapRecyclerView recyclerView;
    private EntryAdapter adapter;
    private Context context;


    /**
     * Counts automatic progress displays, so refreshIfEmpty requests the dialog at most once per
     * helper.
     */
    private int progressShownCount = 0;
    private ProgressHost progressHost;

    /**
     * Load-more footer; null while load more is disabled.
     */
    private com.fennetor.widget.pulltorefresh.LqFooterLayout footerLayout;

    public PtrLoadMoreHelper(Context
                                     context, int
                                     resId, RecyclerView.LayoutManager layoutManager, RecyclerHost
                                     host, ProgressHost
                                     progressHost) {
        this.context = context;
        this.progressHost = progressHost;
        this.host = host;
        // The host must already have its view tree, because the list view is looked up through it.
        pullToRefreshView = (LqRecycleView) host.findMyViewById(resId);
        recyclerView = (WrapRecyclerView) pullToRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        // A raw adapter, so lists of any Entry subtype can be passed to setData.
        adapter = new EntryAdapter(context);
        recyclerView.setAdapter(adapter);
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnLastItemVisibleListener(this);
        pullToRefreshView.setHeaderLayout(new LqPtrHeaderView(context));
        footerLayout = new com.fennetor.widget.pulltorefresh.LqFooterLayout
                (context);
        // Stays hidden until the last item becomes visible or updateLoadMoreState reports no more
        // data.
        footerLayout.setVisibility(View.GONE);
        pullToRefreshView.setSecondFooterLayout(footerLayout);

    }

    //refresh
    public void refreshIfEmpty() {
        // Acts only when the host asks for it; RecyclerListFragment's default isNeedRefresh
        // returns false, so nothing happens there.
        if (adapter != null && host != null && host
                .isNeedRefresh()) {
            // An empty list triggers a full reload through the host, while a filled list is only
            // redrawn.
            if (adapter.getItemCount() == 0) {
                // Progress is requested for the first automatic refresh only; later empty
                // refreshes reload without it.
                if (progressHost != null && progressShownCount < 1) {
                    progressHost.showDialogProgress();
                    progressShownCount++;
                }
                //页面刷新
                onRefresh(null);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public LqRecycleView getPullToRefreshView() {
        return pullToRefreshView;
    }

    public EntryAdapter getAdapter() {
        return adapter;
    }

    public WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setSelectionListener(SelectionListener<Entry> listener) {
        // The pull view and the adapter both receive the same listener.
        if (pullToRefreshView != null) {
            pullToRefreshView.setSelectionListener(listener);
        }
        if (adapter != null) {
            adapter.setSelectionListener(listener);
        }
    }

    public void setLoadMoreEnabled(Boolean enabled) {
        // Registers this helper again and rebuilds the footer if an earlier disable dropped it.
        if (enabled) {
            pullToRefreshView
                    .setOnLastItemVisibleListener(this);
            if (footerLayout == null) {
                footerLayout = new com.fennetor
                        .widget.pulltorefresh.LqFooterLayout(context);
                pullToRefreshView
                        .setSecondFooterLayout
                                (footerLayout);
            }
        } else {
            // Without this listener onLastItemVisible no longer fires, so host.onLoadMore stops
            // being called.
            pullToRefreshView
                    .setOnLastItemVisibleListener(null);
            if (footerLayout != null) {
                footerLayout.setVisibility(View.GONE);
                footerLayout = null;
            }
        }
    }


    public <E extends
            Entry> void setData(
            List<E> dst, boolean hasMore, boolean showListEmpty) {
        // Every branch applies the data; only a null or empty list with showListEmpty also runs
        // showEmptyList.
        if (dst != null && dst.size() > 0) {
            applyData(dst, hasMore);
        } else {
            if (showListEmpty) {
                applyData(dst, hasMore);
                showEmptyList();
            } else
                applyData(dst, hasMore);
        }
    }

    public <E extends Entry> void setDataAndScrollTo(List<E> dst, boolean hasMore, boolean showListEmpty, final int position) {
        if (dst != null && dst.size() > 0) {
            applyData(dst, hasMore);
            // Posted so the scroll runs after the new data has been laid out; any failure is
            // printed instead of thrown.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        recyclerView.scrollToPosition(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (showListEmpty) {
                applyData(dst, hasMore);
                showEmptyList();
            } else
                applyData(dst, hasMore);
        }
    }


    private <E extends Entry> void applyData(List<E>
                                                     dst, boolean hasMore) {
        // setItems does not notify, so notifyDataSetChanged comes last, after the footer state has
        // been updated.
        if (adapter != null && pullToRefreshView != null) {
            adapter.setItems(dst);
            // Ends any refresh animation that is still running.
            pullToRefreshView.onRefreshComplete();
            updateLoadMoreState(hasMore);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<WrapRecyclerView> refreshView) {
        // The refreshView argument is ignored, which lets refreshIfEmpty pass null.
        if (host != null) {
            host.onRefresh();
        }
    }

    public void addScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onLastItemVisible() {
        // The footer switches to its loading state and becomes visible before the host starts
        // loading the next page.
        if (footerLayout != null) {
            footerLayout.setHasData();
            footerLayout.setVisibility(View.VISIBLE);
        }
        if (host != null) {
            host.onLoadMore
                    ();
        }
    }

    private int pageCounter = 0;
    private ArrayList<View> headerViews = new ArrayList<View>();
    private ArrayList<View> footerViews = new ArrayList<View>();

    private void showEmptyList() {
        // The Handler uses the calling thread's Looper, so this needs a thread that has one,
        // normally the main thread. The posted work runs after the current applyData call has
        // finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With both gestures off, the empty list stays as it is until they are enabled
                // again.
                setLoadMoreEnabled(false);
                setPullToRefreshEnabled(false);
                // Replaces whatever applyData just set with a new empty list.
                List<Entry> list = new ArrayList<Entry>();
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
        if (pullToRefreshView != null) {
            pullToRefreshView.setPullToRefreshEnabled(pullToRefreshEnabled);
        }
    }

    public void setNoMoreMessage(String errorStr) {
        // Ignored while the footer is null, that is, while load more is disabled.
        if (footerLayout != null) {
            footerLayout.setNoMoreMsg(errorStr);
        }
    }


    public void updateLoadMoreState(boolean hasMore) {
        pullToRefreshView.setHasMore(hasMore);
        pullToRefreshView.refreshHasMoreState();
        if (footerLayout != null) {
            // For example, hasMore = true with load more enabled hides the footer, while hasMore =
            // false shows it in its no-data state.
            if (hasMore && !pullToRefreshView.isLoadMoreDisabled()) {
                footerLayout.setHasData();
                footerLayout.setVisibility(View.GONE);
            } else {
                footerLayout.setVisibility(View.VISIBLE);
                footerLayout.setNoData();
            }
        }
    }

    public void setBackgroundRes(int backgroundRes) {
        pullToRefreshView.setBackgroundResource(backgroundRes);
    }

    public void setTouchEnabled(boolean cancelTouch) {
        if (pullToRefreshView != null) {
            pullToRefreshView.setNeedSetTouch(cancelTouch);
        }
    }
}
