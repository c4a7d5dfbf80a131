/*
 * Shows the courier's own orders in four tabs held in a ViewPager, with a clickable header, a
 * label and a bottom indicator for each tab. The selected tab is tracked by setSelectedIndex,
 * which runs both on swipe (through the page listener) and on header clicks, because a click only
 * sets the pager's current item. Tapping the title opens a calendar dialog from the top; the
 * dialog reports back through onSelectionChanged, where a confirm stores the chosen days, rebuilds
 * the title through getTitleStr and posts a DayChangeEvent on EventBus. The inner adapter caches
 * one fragment per tab in the shared fragments array and gives each one its position and the
 * chosen days as JSON in its arguments.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.DsCalendarEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.deliver.ui.fragment.main.DsMainOrderBaseFragment;
import com.fennetor.deliver.ui.fragment.mine.DsMyFinishedFragment;
import com.fennetor.deliver.ui.fragment.mine.DsMyHasCancelledFragment;
import com.fennetor.deliver.ui.fragment.mine.DsMyOrderBaseFragment;
import com.fennetor.deliver.ui.fragment.mine.DsMyProcessingFragment;
import com.fennetor.deliver.ui.fragment.mine.DsMyWaitPayFragment;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.ac_ds_my_orders)
public class DsMyOrderActivity extends ParentActivity implements SelectionListener<Entry> {
    /**
     * Header containers for the four tabs; the order of the four groups of fields is the tab order
     * 0 to 3 used by the arrays and the click handlers.
     */
    @Bind(R.id.ds_my_order_doing_rl)
    RelativeLayout mDoingtRl;
    @Bind(R.id.ds_my_order_finished_rl)
    RelativeLayout mFinishedRl;
    @Bind(R.id.ds_my_order_has_cancelled_rl)
    RelativeLayout mCancelledRl;
    @Bind(R.id.ds_my_order_wait_pay_rl)
    RelativeLayout mWaitPayRl;
    @Bind(R.id.ds_my_order_doing_tv)
    TextView mDoingTv;
    @Bind(R.id.ds_my_order_finished_tv)
    TextView mFinishedTv;
    @Bind(R.id.ds_my_order_has_cancelled_tv)
    TextView mCancelledTv;
    @Bind(R.id.ds_my_order_wait_pay_tv)
    TextView mWaitPayTv;
    @Bind(R.id.ds_my_order_doing_bottom_vw)
    View mDoingBottomVw;
    @Bind(R.id.ds_my_order_finished_bottom_vw)
    View mFinishedBottomVw;
    @Bind(R.id.ds_my_order_has_cancelled_bottom_vw)
    View mCancelledBottomVw;
    @Bind(R.id.ds_my_order_wait_pay_bottom_vw)
    View mWaitPayBottomVw;
    @Bind(R.id.ds_my_order_vp)
    ViewPager mMyOrderVp;
    @Bind(R.id.ds_my_orders_cover_vw)
    View mCoverVw;

    /**
     * 选择哪一天的list
     */
    private List<DsCalendarEntry> mSelectDays;
    /**
     * Kept so that onSelectionChanged can dismiss the dialog opened from the title.
     */
    private Dialog mDateDia;
    private TabPageIndicatorAdapter mAdapter;
    /**
     * 底部view数组
     */
    private View[] bottomVws;
    /**
     * 标签文字数组
     */
    private TextView[] tvItems;
    /**
     * 现在选中的index
     */
    private int mNowIndex = -1;

    /**
     * Shared with the adapter, which creates it and fills it lazily in getItem.
     */
    private DsMainOrderBaseFragment[] fragments;
    /**
     * Number of tabs; it sizes the adapter and the fragments array and must match the four-entry
     * bottomVws and tvItems arrays.
     */
    private final int ORDER_STATUS_NUM = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because every line below reads the bound views.
        ButterKnife.bind(this);
        closeSwipeBackLayout();
        // The title is computed here while mSelectDays is still null, so it starts as today's
        // orders; the right-hand arrow points up while the calendar is closed.
        topBarEntry.setRight1Res(R.drawable.ds_main_search_icon)
                .setTitleStr(getTitleStr()).setTitleRightRes(R.drawable.ds_date_up_icon);
        setTopBarByEntry();
        // Index i in both arrays must be the tab at pager position i, since setSelectedIndex uses
        // the pager position to index them.
        bottomVws = new View[] { mDoingBottomVw, mFinishedBottomVw, mCancelledBottomVw, mWaitPayBottomVw };
        tvItems = new TextView[] { mDoingTv, mFinishedTv, mCancelledTv, mWaitPayTv };
        mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        mMyOrderVp.setOffscreenPageLimit(0);
        mMyOrderVp.setAdapter(mAdapter);

        // Keeps the header highlight in step with the page when the user swipes.
        mMyOrderVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setSelectedIndex(position);
            }
        });
        // Must run after the arrays above are built, since setSelectedIndex loops over them.
        setSelectedIndex(0);
    }

    @Override
    protected void right1OnClick() {
        super.right1OnClick();
        // isCanEvent gates the click, so the search screen opens only when it returns true.
        if (isCanEvent()) {
            mHelper.startActivity(DsOrderSearchActivity.class);
        }
    }

    @Event(value=R.id.bar_titlebar_title_rl)
    private void titileOnClick(View view) {
        // The arrow flips to pointing down while the calendar is open and is flipped back in the
        // dismiss listener.
        topBarEntry.setTitleRightRes(R.drawable.ds_date_down_icon);
        setTopBarByEntry();
        // The current selection is passed into the dialog wrapped in a WrapperObj, and this
        // activity is its listener, so close and confirm come back through onSelectionChanged.
        mDateDia = DialogController
                .showNormalDialogFromTop(this, new WrapperObj<>().setData(mSelectDays),
                        R.layout.dia_ds_calendar, this);
        // 延迟显示遮罩层
        mCoverVw.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCoverVw.setVisibility(View.VISIBLE);
            }
        }, 550);
        // Dismissing in any way restores the up arrow and hides the cover again.
        mDateDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                topBarEntry.setTitleRightRes(R.drawable.ds_date_up_icon);
                mCoverVw.setVisibility(View.GONE);
                setTopBarByEntry();
            }
        });
    }

    @Event(value = R.id.add_order_rl)
    private void addOrder(View view) {
        IntentHelper.gotoMakeOrder(this);
    }

    /**
     * With one chosen day the title is today's orders when it matches the device date, otherwise
     * month-day with the day padded to two digits and the month unpadded, e.g. month 3 and day 7
     * give "3-07订单". Any other list size, including empty, keeps today's title.
     */
    private String getTitleStr() {
        String title = getString(R.string.cap_ds_today_order);
        if (mSelectDays != null) {
            if (mSelectDays.size() == 1){
                //例如11-04订单
                //个位数日期前面会补0
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0 while the entry's month is compared as getMonth()
                // against month + 1, so entries hold months counting from 1.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DsCalendarEntry entry = mSelectDays.get(0);
                if (year == entry.getYear() && month+1 == entry.getMonth() && day == entry.getDay()) {
                    title = getString(R.string.cap_ds_today_order);
                } else {
                    title = entry.getMonth() + "-" + (entry.getDay()<10?"0":"") + entry.getDay() + "订单";
                }
            } else if (mSelectDays.size() == 2) {
                //例如11-04/11-04订单  12-04/12-08订单
                //个位数日期前面会补0
                DsCalendarEntry entryFirst = mSelectDays.get(0);// 开始时间
                int yearFir = entryFirst.getYear();
                int monthFir = entryFirst.getMonth();
                int dayFir = entryFirst.getDay();
                DsCalendarEntry entrySec = mSelectDays.get(1);//结束时间
                int yearSec = entrySec.getYear();
                int monthSec = entrySec.getMonth();
                int daySec = entrySec.getDay();
                // The two days are compared by year, then month, then day and swapped if the first
                // is later, so the title always reads earlier/later whichever order the dialog
                // returns them in.
                if (yearFir > yearSec || (yearFir == yearSec && monthFir>monthSec) ||( yearFir == yearSec&&monthFir == monthSec && dayFir>daySec)) {
                    //   开始时间 > 结束时间
                    yearFir = entrySec.getYear();
                    monthFir = entrySec.getMonth();
                    dayFir =  entrySec.getDay();
                    yearSec = entryFirst.getYear();
                    monthSec = entryFirst.getMonth();
                    daySec = entryFirst.getDay();
                }
                // E.g. a first day of month 5 day 20 and a second of month 5 day 3 are swapped and
                // give "5-03/5-20订单"; the years decide the order but never appear in the title.
                title = monthFir + "-" + (dayFir<10?"0":"") + dayFir + "/" + monthSec + "-" + (daySec<10?"0":"")+ daySec + "订单";
            }
        }
        return title;
    }

    /**
     * Does nothing when the index is already selected; otherwise the chosen tab gets a white bold
     * label and a visible indicator, and every other tab gets the default colour, normal weight
     * and a hidden indicator.
     */
    private void setSelectedIndex(int nowIndex) {
        if (this.mNowIndex != nowIndex) {
            this.mNowIndex = nowIndex;
            // The loop bound comes from bottomVws, which relies on tvItems having the same length.
            for (int i = 0; i < bottomVws.length; i++) {
                if (i == this.mNowIndex) {
                    tvItems[i].setTextColor(getResources().getColor(com.lib.ui.R.color.white));
                    tvItems[i].getPaint().setFakeBoldText(true);
                    bottomVws[i].setVisibility(View.VISIBLE);
                } else {
                    tvItems[i].setTextColor(getResources().getColor(R.color.ds_main_default_white_tc));
                    tvItems[i].getPaint().setFakeBoldText(false);
                    bottomVws[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles the calendar dialog's two actions: close only dismisses the dialog, while confirm
     * also updates the selection, the title and the listeners.
     */
    @Override
    public void onSelectionChanged(Entry entry, boolean playSound) {
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.select.date.dia.close".equals(action)) {
                    if (null != mDateDia && mDateDia.isShowing()) {
                        mDateDia.dismiss();
                    }
                } else if ("com.ds.select.date.dia.sure".equals(action)) {
                    if (null != mDateDia && mDateDia.isShowing()) {
                        mDateDia.dismiss();
                    }
                    // If the entry is not a WrapperObj or its data cannot be cast, mSelectDays
                    // keeps its previous value, and the title and event below use that value.
                    if (entry != null && entry instanceof WrapperObj) {
                        // 选中了日期
                        try {
                            mSelectDays = (List<DsCalendarEntry>) ((WrapperObj) entry).getData();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                    topBarEntry.setTitleStr(getTitleStr());
                    setTopBarByEntry();
                    // Posts the current list, which may still be null, to whatever EventBus
                    // subscribers are registered for day changes.
                    EventBus.getDefault().post(new com.fennetor.deliver.entry.Event.DayChangeEvent(mSelectDays));
                }
            }
        }
    }

    /**
     * Each header click only moves the pager; the page listener then updates the highlight, and
     * the target index must stay aligned with the arrays built in onCreate.
     */
    @Event(value = R.id.ds_my_order_doing_rl)
    private void selectWaitAccept(View view) {
        if (isCanEvent()) {
            mMyOrderVp.setCurrentItem(0);
        }
    }

    @Event(value = R.id.ds_my_order_finished_rl)
    private void selectWaitPick(View view) {
        if (isCanEvent()) {
            mMyOrderVp.setCurrentItem(1);
        }
    }

    @Event(value = R.id.ds_my_order_has_cancelled_rl)
    private void selectCancelled(View view) {
        if (isCanEvent()) {
            mMyOrderVp.setCurrentItem(2);
        }
    }

    @Event(value = R.id.ds_my_order_wait_pay_rl)
    private void selectWaitPay(View view) {
        if (isCanEvent()) {
            mMyOrderVp.setCurrentItem(3);
        }
    }

    /**
     * Serves the four order fragments, creating each one once and caching it in the activity's
     * fragments array.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            // Sizing the array here means getItem can index it from the very first page request.
            init();
        }

        private void init() {
            checkoutFragments();
        }

        /**
         * Replaces the array only when it is missing or its length no longer equals getCount, so
         * cached fragments survive repeated calls.
         */
        private void checkoutFragments() {
            if (fragments == null || fragments.length != getCount()) {
                fragments = new DsMainOrderBaseFragment[getCount()];
            }
        }

        /**
         * Positions 0 to 3 map to processing, finished, cancelled and waiting-for-payment
         * fragments; any other position yields null.
         */
        private DsMainOrderBaseFragment createFragment(int pos) {
            DsMyOrderBaseFragment fragment = null;
            switch (pos) {
                case 0:
                    fragment = new DsMyProcessingFragment();
                    break;
                case 1:
                    fragment = new DsMyFinishedFragment();
                    break;
                case 2:
                    fragment = new DsMyHasCancelledFragment();
                    break;
                case 3:
                    fragment = new DsMyWaitPayFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public DsMainOrderBaseFragment getItem(int position) {
            checkoutFragments();
            if (fragments[position] == null) {
                fragments[position] = createFragment(position);
            }

            if (fragments[position] != null) {
                Bundle bundle = fragments[position].getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("position", position);
                bundle.putString("day", mSelectDays == null ? "" : new Gson().toJson(mSelectDays));
                fragments[position].setArguments(bundle);
            }
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as removed whenever the
            // adapter's data set is notified as changed, so pages are re-instantiated through
            // getItem with the current days.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return ORDER_STATUS_NUM;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // These three overrides only delegate to FragmentStatePagerAdapter and add no
            // behaviour.
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return super.isViewFromObject(arg0, arg1);
        }
    }
}
