/*
 * Lets the user pick one photo from a merchant's online gallery. buildView requests the category
 * list, and on success setupPages builds a row of category titles plus one ViewPager page per
 * category, each holding a three-column photo grid. Titles, pages and grids are kept in parallel
 * lists indexed by category position, so tapping a title, swiping a page and pull-to-refresh all
 * address the same index. Photos arrive in batches through loadPhotos, which a page triggers when
 * first shown, when nearing its grid's end, or on refresh. Tapping a photo posts an event carrying
 * customerId and the photo URL, then closes the activity.
 */
package com.fennetor.v2.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCategory;
import com.fennetor.protocol.CsCategoryPhoto;
import com.fennetor.protocol.CsGetCategoryPhotoListResponse;
import com.fennetor.protocol.CsGetCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerPagerAdapter;
import unnamed.Logger;
import unnamed.ActivityStack;
import unnamed.SessionStore;
import unnamed.MerchantApi;
import unnamed.ToastRequestSender;
import unnamed.PhotoListAdapter;
import unnamed.MessageEvent;

@ContentView(R.layout.activity_net_img_choose)
public class NetImgChooseActivity extends ParentActivity {
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_category_title)
    private LinearLayout categoryTitleLayout;
    @ViewInject(R.id.vp)
    private ViewPager viewPager;
    @ViewInject(R.id.hsv)
    private HorizontalScrollView categoryScrollView;

    /**
     * Set for request id 4; setupPages and addCategoryTitle read their categories from it, so they
     * run only after a non-empty list has arrived.
     */
    private CsGetCategoryResponse categoryResponse;

    /**
     * One grid per category, added in category order by createCategoryPage, so index i is the grid
     * of page i; refresh and page selection look up adapters by that index.
     */
    private ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Title views in the same order as recyclerViews; a tapped title's position here is used as
     * its target page index.
     */
    private ArrayList<RelativeLayout> titleLayouts = new ArrayList<>();

    /**
     * Index of the selected page, updated in onPageSelected; pull-to-refresh reloads only this
     * page's grid.
     */
    private int currentPage = 0;

    /**
     * Read from the "customer" intent extra, 0 when absent, and sent back as the event code
     * alongside the chosen photo URL.
     */
    private int customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar("网络图库");
        customerId = getIntent().getIntExtra("customer", 0);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner stops at once; progress is shown through the grid's footer text
                // instead.
                swipeRefreshLayout.setRefreshing(false);

                PhotoListAdapter adapter = (PhotoListAdapter) recyclerViews.get(currentPage).getAdapter();

                // Resetting checkable to true lets loadPhotos request again even after an earlier
                // load reported no more photos; clearing deletable re-enables the scroll
                // listener's trigger.
                adapter.clearPhotos();
                adapter.setCheckable(true);
                adapter.setDeletable(false);

                ((TextView) adapter.getFooterView().findViewById(R.id.tv_tip)).setText("正在获取图片中...");

                loadPhotos(adapter);
            }
        });

        showLoading("正在获取网络图片");
        // Only the category list is requested here; photos for each category are fetched later by
        // loadPhotos.
        mWebApi.getCategoriesForMerchant(SessionStore.getMerchant().getId());
    }

    @Event(R.id.ll_appbar_menu_1)
    private void llAppBarMenu1OnClick(View view) {
    }

    @Override
    protected void buildData() {
        super.buildData();
    }

    @Override
    public void onResponse(int reqId, Object responseObj) {
        super.onResponse(reqId, responseObj);
        dismissLoading();
        // Request id 4 carries the category list; a null or empty list leaves nothing to show, so
        // the user is told and the activity closes.
        if (reqId == 4) {
            categoryResponse = (CsGetCategoryResponse) responseObj;
            if (categoryResponse == null || categoryResponse.getCategorys() == null || categoryResponse.getCategorys().isEmpty()) {
                mHelper.showToast("获取网络图片失败,请稍后再试");
                ActivityStack.getInstance().finishActivity(NetImgChooseActivity.class);
            } else {
                setupPages();
            }
        }
    }

    @Override
    public void onError(int reqId, Object errorObj) {
        super.onError(reqId, errorObj);
        dismissLoading();
        if (reqId == 4) {
            // Only a null error payload closes the activity; a non-null one is stored in
            // categoryResponse and the screen stays as it is.
            categoryResponse = (CsGetCategoryResponse) errorObj;
            if (categoryResponse == null) {
                mHelper.showToast("获取网络图片失败,请稍后再试");
                ActivityStack.getInstance().finishActivity(NetImgChooseActivity.class);
            }
        }
    }

    private void addCategoryTitle(int i) {
        final RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_category_list_title, null);
        TextView titleView = (TextView) titleLayout.findViewById(R.id.tv_category_title);
        ImageView lineView = (ImageView) titleLayout.findViewById(R.id.iv_bottom_line);
        // The first title starts highlighted to match page 0, which the pager shows first.
        if (i == 0) {
            lineView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(com.linqu.bluetooth.R.color.colorPrimary));
        }
        titleView.setText(categoryResponse.getCategorys().get(i).getTag());

        titleLayouts.add(titleLayout);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every title loses its highlight before the tapped one is marked, so exactly one
                // title shows the line and primary colour.
                for (int j = 0; j < titleLayouts.size(); j++) {
                    titleLayouts.get(j).findViewById(R.id.iv_bottom_line).setVisibility(View.GONE);
                    ((TextView) titleLayouts.get(j).findViewById(R.id.tv_category_title)).setTextColor(getResources().getColor(R.color.fontColor));
                }
                titleLayout.findViewById(R.id.iv_bottom_line).setVisibility(View.VISIBLE);
                ((TextView) titleLayout.findViewById(R.id.tv_category_title)).setTextColor(getResources().getColor(com.linqu.bluetooth.R.color.colorPrimary));

                Logger.logFormat("index = " + titleLayouts.indexOf(v), new Object[0]);
                // The view's index in titleLayouts equals its page index, because setupPages adds
                // a title and its page in the same loop pass; when the page changes,
                // onPageSelected then loads it if empty.
                viewPager.setCurrentItem(titleLayouts.indexOf(v), true);
            }
        });

        categoryTitleLayout.addView(titleLayout);
    }

    private void setupPages() {
        List<View> viewList = new ArrayList<>();
        int len = categoryResponse.getCategorys().size();
        for (int i = 0; i < len; i++) {
            // categoryTitle
            addCategoryTitle(i);

            // content
            RelativeLayout contentLayout = createCategoryPage(i, categoryResponse);
            viewList.add(contentLayout);
        }

        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(viewList);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolls the title strip to track the pager by adding the widths of all titles
                // before the current page to the offset fraction of the current title's width. For
                // example, titles 100 and 120 px wide with position 1 and offset 0.5 give 100 + 60
                // = 160; the compound += truncates the float product to int.
                int titleLeft = 0;
                for (int i = 0; i < position; i++) {
                    titleLeft += categoryTitleLayout.getChildAt(i).getWidth();
                }
                titleLeft += categoryTitleLayout.getChildAt(position).getWidth()*positionOffset;
                categoryScrollView.smoothScrollTo(titleLeft, 0);
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so that pull-to-refresh acts on the page now shown.
                currentPage = position;

                for (int j = 0; j < titleLayouts.size(); j++) {
                    titleLayouts.get(j).findViewById(R.id.iv_bottom_line).setVisibility(View.GONE);
                    ((TextView) titleLayouts.get(j).findViewById(R.id.tv_category_title)).setTextColor(getResources().getColor(R.color.fontColor));
                }
                titleLayouts.get(position).findViewById(R.id.iv_bottom_line).setVisibility(View.VISIBLE);
                ((TextView) titleLayouts.get(position).findViewById(R.id.tv_category_title)).setTextColor(getResources().getColor(com.linqu.bluetooth.R.color.colorPrimary));

                PhotoListAdapter adapter = (PhotoListAdapter) recyclerViews.get(position).getAdapter();
                // Pages after the first load lazily: photos are fetched the first time a page is
                // selected while its grid is empty.
                if (adapter.getItemCount() == 0) {
                    loadPhotos(adapter);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // An offscreen limit equal to the page count keeps every page's view alive once created,
        // so grids and their loaded photos survive swiping away.
        viewPager.setOffscreenPageLimit(titleLayouts.size());
        viewPager.setAdapter(pagerAdapter);
    }

    private RelativeLayout createCategoryPage(int i, CsGetCategoryResponse categoryResponse) {
        final RelativeLayout contentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_category_list_recyclerview, null);
        RecyclerView recyclerView = (RecyclerView) contentLayout.findViewById(R.id.rv);
        View footerTip = contentLayout.findViewById(R.id.v_tip_layout);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Each page gets its own adapter. setSpanCount stores the category id here, and loadPhotos
        // later sends it as the first argument of the photo-list request.
        final PhotoListAdapter adapter = new PhotoListAdapter(this, R.layout.item_net_img, i == 0);
        adapter.setSpanCount(categoryResponse.getCategorys().get(i).getId());
        // checkable true allows the first load, and deletable false means no request is in flight
        // yet; loadPhotos and the scroll listener both read these two flags.
        adapter.setCheckable(true);
        adapter.setDeletable(false);
        adapter.setFooterView(footerTip);
        adapter.setListener(new PhotoListAdapter.ItemTagListener() {
            @Override
            public void onItemTag(View v, Object data) {
                // Choosing a photo sends its URL with customerId as the code and closes the
                // picker, so one tap picks one photo.
                CsCategoryPhoto photo = (CsCategoryPhoto) data;
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setCode(customerId);
                messageEvent.setMessage(photo.getPhotoUrl());
                mHelper.postEvent(messageEvent); //  发送到指定界面
                ActivityStack.getInstance().finishActivity(NetImgChooseActivity.class);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!adapter.isDeletable()) {
                    // 屏幕中最后一个可见子项的position
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // 当前RecyclerView的所有子项个数
                    int itemCount = layoutManager.getItemCount();
                    // Loads more when scrolling down with the last visible item within 4 of the
                    // end: with 20 items, last visible position 16 gives 16 >= 16. The dy > 0
                    // check keeps upward scrolls from triggering, and the deletable check skips
                    // while a request is still pending.
                    if (lastItemPosition >= itemCount - 4 && dy > 0 && !adapter.isDeletable()) {
                        loadPhotos(adapter);
                    }
                }

            }
        });
        // 初次进入界面时，加载网络图库第一分类图片
        if (i == 0) {
            // Only the first page loads eagerly; the others wait for onPageSelected.
            loadPhotos(adapter);
        }
        // Added after loading starts but still in call order, so the list index equals i.
        recyclerViews.add(recyclerView);
        return contentLayout;
    }

    private void showTip(PhotoListAdapter adapter, String s) {
        // A null or empty text falls back to the loading message; loadPhotos passes null for that
        // case.
        if (TextUtils.isEmpty(s)) {
            ((TextView) adapter.getFooterView().findViewById(R.id.tv_tip)).setText("正在获取图片中...");
        } else {
            ((TextView) adapter.getFooterView().findViewById(R.id.tv_tip)).setText(s);
        }
        adapter.getFooterView().setVisibility(View.VISIBLE);
    }

    private void hideTip(PhotoListAdapter adapter) {
        adapter.getFooterView().setVisibility(View.GONE);
    }

    private void loadPhotos(final PhotoListAdapter adapter) {
        // 是否可以请求数据
        if (adapter.isCheckable()) {
            if (adapter.getItemCount() == 0) {
                showTip(adapter, null);
            }
            // Marks a request as in flight; the scroll listener won't start another until the
            // response or error callback clears it.
            adapter.setDeletable(true);
            // Each call builds a new request with the stored category id, adapter.hasMore(), the
            // current item count and 20; both callbacks update this same adapter.
            new MerchantApi(this, null, new ToastRequestSender.ResponseCallback() {
                @Override
                public void onResponse(int reqId, Object responseObj) {
                    CsGetCategoryPhotoListResponse cs = (CsGetCategoryPhotoListResponse) responseObj;
                    // The server's hasMore becomes the checkable flag, so once it reports no more
                    // photos, further loadPhotos calls do nothing.
                    adapter.setCheckable(cs.getHasMore());
                    adapter.setDeletable(false);
                    adapter.appendPhotos(cs.getCategoryPhotoList());

                    // Checked after appending, so the empty message appears only when the category
                    // has no photos at all.
                    if (adapter.getItemCount() == 0) {
                        showTip(adapter, "该分类暂无图片哦~");
                    } else {
                        hideTip(adapter);
                    }

                }

                @Override
                public void onError(int reqId, Object errorObj) {
                    // Clearing the flag lets a later scroll retry; the error tip shows only when
                    // the grid is empty, so photos already loaded stay visible.
                    adapter.setDeletable(false);
                    if (adapter.getItemCount() == 0) {
                        showTip(adapter, "网络有点小问题,请检查网络后再试");
                    }
                }
            }).getCategoryPhotoList(adapter.getSpanCount(), adapter.hasMore(), adapter.getItemCount(), 20);
        }
    }
}
