/*
 * Shows the orders as status tabs: a TabHost strip on top and a ViewPager of order-list pages
 * below it, kept in step with each other. onCreateView finds both views. onActivityCreated then
 * calls setupTabs, which reads a preference and the deliver type to pick one of three tab layouts.
 * setupTabs fills tabStatuses, builds a new TabPagerAdapter and picks the starting tab from the
 * arguments or the saved state. Each page is an OrderListFragment for the status at the same
 * index. The adapter records live pages, so refresh, status requests and activity results can
 * reach the current tab's list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fennetor.merchant2.R;
import com.welrotra.fragment.OrderListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderHomeFragment extends BaseFragment {
  TabHost tabHost;
  ViewPager pager;
  TabPagerAdapter pagerAdapter;
  private int[] tabTitles = new int[] { R.string.waiting_order, R.string.processing_order, R.string.complete_order };
  /**
   * Holds one status byte per tab, in tab order. Index i is the status sent for tab i and the
   * status listed by page i, and the list's size is the adapter's page count.
   */
  private ArrayList<Byte> tabStatuses = new ArrayList<Byte>();
  /**
   * Copied from the USE_DAI_SONG preference on every setupTabs call; true selects the five-tab
   * layout.
   */
  private boolean daiSongEnabled = false;

  public OrderHomeFragment() {

  }

  /**
   * setupTabs reads the TAB_INDEX argument and opens that tab position directly, whichever layout
   * it builds.
   */
  public static OrderHomeFragment newInstanceByTab(int tabIndex) {
    OrderHomeFragment fragment = new OrderHomeFragment();
    Bundle args = new Bundle();
    args.putInt("TAB_INDEX", tabIndex);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * setupTabs looks up TAB_INDEX_STATUS in tabStatuses, so one status opens different positions
   * per layout. Status 5 is position 2 with five tabs and position 1 in either four-tab layout.
   */
  public static OrderHomeFragment newInstanceByStatus(byte status) {
    OrderHomeFragment fragment = new OrderHomeFragment();
    Bundle args = new Bundle();
    args.putByte("TAB_INDEX_STATUS", status);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * 渲染订单状态页
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView = inflater.inflate(R.layout.home_order, container, false);
    // 状态分类tab
    tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
    // A TabHost found by id must be set up before tabs can be added to it, and setupTabs adds tabs
    // later.
    tabHost.setup();
    // 状态分类tab页对应fragment
    pager = (ViewPager) rootView.findViewById(R.id.pager);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause under the same page name, so the analytics page time covers
    // the span between resume and pause.
    MobclickAgent.onPageStart("OrderHomeFragment"); //统计页面
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("OrderHomeFragment");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Runs after onCreateView, so tabHost and pager are already set. savedInstanceState lets a
    // recreated fragment reopen the tab whose tag onSaveInstanceState stored.
    setupTabs(savedInstanceState);
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * 请求当前Tab的订单状态
   */
  public void sendStatusRequest() {
    // Posts event code 14 through mHelper with the status byte of the selected tab. It needs
    // setupTabs to have run, so that tabStatuses lines up with the tabs.
    MessageEvent event = new MessageEvent();
    event.setCode(14);
    event.setArg(tabStatuses.get(tabHost.getCurrentTab()));
    mHelper.postEvent(event);
  }

  /**
   * 重新加载tabhost view.
   */
  public void reloadTabs() {
    // Passing null skips the saved-tag restore. The tab then comes from the TAB_INDEX or
    // TAB_INDEX_STATUS argument, not from the tab that was open before the call.
    setupTabs(null);
  }

  /**
   * Rebuilds from scratch so it can run again through reloadTabs. It clears old statuses, tabs and
   * pager views, and a new adapter replaces the old one, registering its listeners again on the
   * same TabHost and ViewPager.
   */
  private void setupTabs(Bundle savedInstanceState) {
    // 设置标题项
    daiSongEnabled = Prefs.getBoolean("USE_DAI_SONG");
    // tabStatuses must be filled before the adapter is built, because each addTab calls
    // notifyDataSetChanged and getCount reads tabStatuses.size().
    tabStatuses.clear();
    tabHost.clearAllTabs();
    pager.removeAllViews();

    // 设置每个状态对应请求时type, waiting, pickuped, completed, canceled
    if (daiSongEnabled) {
      tabStatuses.add((byte) 0);
      tabStatuses.add((byte) 4);
      tabStatuses.add((byte) 5);
      tabStatuses.add((byte) 2);
      tabStatuses.add((byte) -1);

      pagerAdapter = new TabPagerAdapter(this, tabHost, pager);
      pagerAdapter.addTab(tabHost.newTabSpec("waiting").setIndicator("待接单"));
      pagerAdapter.addTab(tabHost.newTabSpec("accepted").setIndicator("待发货"));
      pagerAdapter.addTab(tabHost.newTabSpec("pickuped").setIndicator("配送中"));
      pagerAdapter.addTab(tabHost.newTabSpec("completed").setIndicator("已完成"));
      pagerAdapter.addTab(tabHost.newTabSpec("canceled").setIndicator("已取消"));
    } else {
      if (AppUtils.isDeliverType()) {
        tabStatuses.add((byte) 0);
        tabStatuses.add((byte) 5);
        tabStatuses.add((byte) 2);
        tabStatuses.add((byte) -1);

        pagerAdapter = new TabPagerAdapter(this, tabHost, pager);
        pagerAdapter.addTab(tabHost.newTabSpec("waiting").setIndicator("待接单"));
        pagerAdapter.addTab(tabHost.newTabSpec("pickuped").setIndicator("服务中"));
        pagerAdapter.addTab(tabHost.newTabSpec("completed").setIndicator("已完成"));
        pagerAdapter.addTab(tabHost.newTabSpec("canceled").setIndicator("已取消"));
      } else {
        tabStatuses.add((byte) 4);
        tabStatuses.add((byte) 5);
        tabStatuses.add((byte) 2);
        tabStatuses.add((byte) -1);

        pagerAdapter = new TabPagerAdapter(this, tabHost, pager);
        pagerAdapter.addTab(tabHost.newTabSpec("accepted").setIndicator("待发货"));
        pagerAdapter.addTab(tabHost.newTabSpec("pickuped").setIndicator("配送中"));
        pagerAdapter.addTab(tabHost.newTabSpec("completed").setIndicator("已完成"));
        pagerAdapter.addTab(tabHost.newTabSpec("canceled").setIndicator("已取消"));
      }
    }

    // Tab choice goes TAB_INDEX first, then TAB_INDEX_STATUS, then the tag saved in
    // savedInstanceState. Only the two argument paths also reload the list.
    if (getArguments().containsKey("TAB_INDEX")) {
      int tabIndex = (int) getArguments().getInt("TAB_INDEX");
      tabHost.setCurrentTab(tabIndex);
      // The page may not be instantiated yet, so getTabFragment can return null and the reload is
      // then skipped.
      OrderListFragment orderList = (OrderListFragment) getTabFragment(tabIndex);
      if (orderList != null) {
        orderList.reloadOrders();
      }
    } else if (getArguments().containsKey("TAB_INDEX_STATUS")) {
      byte status = (byte) getArguments().getByte("TAB_INDEX_STATUS");
      // indexOf gives -1 when the status is not in this layout, for example status 0 with the
      // preference off and no deliver type; getTabFragment(-1) then finds no registered page.
      int index = tabStatuses.indexOf(status);
      tabHost.setCurrentTab(index);
      OrderListFragment orderList = (OrderListFragment) getTabFragment(index);
      if (orderList != null) {
        orderList.reloadOrders();
      }
    } else if (savedInstanceState != null) {
      // Restoring by tag rather than position keeps the same kind of tab across layouts:
      // "pickuped" is position 2 with five tabs but position 1 with four.
      tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
    }

    // 根据当前TAB显示背景
    TabWidget widget = tabHost.getTabWidget();
    // Sets the first look of each tab: the current tab gets tab_background and primary_color text,
    // the others transparent and fontColor. After the first tab change, updateTabStyles restyles
    // them with red and grey instead.
    for(int i = 0; i < widget.getChildCount(); i++) {
      View v = widget.getChildAt(i);
      // Look for the title view to ensure we're changing the correct text colour
      v.setBackgroundResource(R.drawable.transparent);
      TextView tv = (TextView) widget.getChildAt(i).findViewById(android.R.id.title);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)tv.getLayoutParams();
      layout.gravity = Gravity.CENTER_VERTICAL;
      tv.setLayoutParams(layout);
      if (i == tabHost.getCurrentTab()) {
        v.setBackgroundResource(R.drawable.tab_background);
        tv.setTextColor(getResources().getColor(R.color.primary_color));
      } else {
        v.setBackgroundResource(R.drawable.transparent);
        tv.setTextColor(getResources().getColor(R.color.fontColor));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // setupTabs reads this tag back with setCurrentTabByTag when the fragment is recreated.
    outState.putString("tab", tabHost.getCurrentTabTag());
    super.onSaveInstanceState(outState);
  }

  /**
   * 重新加载当前tab页的订单
   */
  public void refreshOrders() {
      // The order_refresh analytics event is logged even when the current tab has no live fragment
      // to reload.
      MobclickAgent.onEvent(getActivity(), "order_refresh");

      OrderListFragment f = (OrderListFragment) getTabFragment(tabHost.getCurrentTab());
      if (f != null) {
        f.reloadOrders();
      }
  }

  // 我们产生了跳转后，需要传递其返回结果，我们可以用以下办法
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 直接将回调传递给孩子fragment
    if (resultCode == Activity.RESULT_OK) {
      // Only RESULT_OK results are passed on, and only to the current tab's list; super still runs
      // for every result.
      OrderListFragment orderList = (OrderListFragment) getTabFragment(tabHost.getCurrentTab());
      if (orderList != null) {
        orderList.onActivityResult(requestCode, resultCode, data);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onFlagChanged(Boolean changedFlag) {
  }

  /**
   * Returns the fragment of the given page.
   * @param page Page index
   */
  Fragment getTabFragment(int page) {
    // Returns null when the page has no live fragment, and every caller checks for null.
    return pagerAdapter.registeredFragments.get(page);
  }

  /** 用于ViewPager渲染切换 */
  public class TabPagerAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener, OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    /**
     * Maps position to fragment for the pages the adapter currently holds. instantiateItem fills
     * it, destroyItem clears it, and the outer getTabFragment reads it directly.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public TabPagerAdapter(Fragment fragment, TabHost tabHost, ViewPager pager) {
      // The child fragment manager nests the order-list pages inside this fragment.
      super(fragment.getChildFragmentManager());
      this.context = fragment.getActivity();
      this.tabHost = tabHost;
      this.viewPager = pager;

      // Links both directions: a tab change moves the pager in onTabChanged, and a page swipe
      // selects the tab in onPageSelected.
      this.tabHost.setOnTabChangedListener(this);
      this.viewPager.setAdapter(this);
      this.viewPager.setOnPageChangeListener(this);
    }
    /**
     *
     *
     * @param tabSpec Specifies the specific tab to add
     */
    public void addTab(TabHost.TabSpec tabSpec) {
      // Each tab gets an empty content view, because the visible content comes from the ViewPager
      // pages.
      tabSpec.setContent(new EmptyTabContentFactory(context));
      tabHost.addTab(tabSpec);
      // Refreshes the pager after each added tab. The count comes from tabStatuses, which is
      // already complete by then, not from the number of tabs added so far.
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return tabStatuses.size();
    }

    /**
     * Creates the list for the status at this position, so page order follows tab order.
     */
    @Override
    public Fragment getItem(int position) {
      // 这个Tab页的Fragment就是这样渲染出来的
      return OrderListFragment.newInstance(tabStatuses.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The state adapter's instantiateItem may return a fragment it already holds instead of a
      // new getItem result. Either way it is recorded so getTabFragment can find it.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      registeredFragments.put(position, fragment);
      return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removed before the base call, so getTabFragment returns null for dropped pages instead of
      // a destroyed fragment.
      registeredFragments.remove(position);
      super.destroyItem(container, position, object);
    }

    @Override
    public void onTabChanged(String tabId) {
      // 切换tab状态，底下tab页跟着切换
      int position = tabHost.getCurrentTab();
      this.viewPager.setCurrentItem(position);
      // Analytics events go by position, so positions 3 and 4 send none. The same event covers
      // different tabs per layout: position 1 is "accepted" with five tabs and "pickuped"
      // otherwise.
      if (position == 0) {
        MobclickAgent.onEvent(context, "order_accepted");
      } else if (position == 1) {
        MobclickAgent.onEvent(context, "order_diliver");
      } else if (position == 2) {
        MobclickAgent.onEvent(context, "order_done");
      }
      // 设置tab标题字体颜色
      updateTabStyles(tabHost);
    }

    /**
     * Restyles every tab: the selected title is red on tab_background, the rest are grey on a
     * transparent background.
     */
    private void updateTabStyles(TabHost tabHost) {
      // 切换tab样式，底下部分tab跟着切换样式
      TabWidget widget = tabHost.getTabWidget();
      for(int i = 0; i < widget.getChildCount(); i++) {
        // Look for the title view to ensure we're changing the correct text colour
        TextView tv = (TextView) widget.getChildAt(i).findViewById(android.R.id.title);
        View v = widget.getChildAt(i);
        if(tabHost.getCurrentTab() == i) {
          // Selected tab
          tv.setTextColor(Color.RED);
          v.setBackgroundResource(R.drawable.tab_background);
        } else {
          tv.setTextColor(context.getResources().getColor(R.color.grey));
          v.setBackgroundResource(R.drawable.transparent);
        }
      }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
      // Unfortunately when TabHost changes the current tab, it kindly
      // also takes care of putting focus on it when not in touch mode.
      // This hack tries to prevent this from pulling focus out of our
      // ViewPager.
      TabWidget widget = tabHost.getTabWidget();
      int oldFocusability = widget.getDescendantFocusability();
      widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      tabHost.setCurrentTab(position);
      // Focusability is restored right after, so it is blocked only during this programmatic
      // switch.
      widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Simple factory for setting up old fashion tabs.
     *
     * Because we use an off-screen ViewPager for the views, the tabs
     * themselves shouldn't provide a view.
     *
     */
    class EmptyTabContentFactory implements TabContentFactory {
      private final Context context;
      public EmptyTabContentFactory(Context context) {
        this.context = context;
      }
      public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
      }
    }
  }
}
