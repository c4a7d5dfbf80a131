/*
 * Tab header plus ViewPager for four order-creation pages: normal, picture, multiple and crawl
 * orders. setup or setupWithOrder has to run after the layout is inflated; it styles the tab
 * strip, builds the four menu entries and attaches a MakeOrderPagerAdapter once. The adapter
 * creates each page fragment lazily from the entry's menuSort and caches it in the outer fragments
 * array, writing the page position into the fragment's arguments. currentIndex follows both
 * programmatic selection and the swipes reported through onPageSelected.
 */
package com.fennetor.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennetor.deliver.entry.MainNavData;
import com.fennetor.deliver.ui.fragment.makeorder.DsBaseMakeOrderFragment;
import com.fennetor.deliver.ui.fragment.makeorder.DsMakeCrawlOrderFragment;
import com.fennetor.deliver.ui.fragment.makeorder.DsMakeMultipleOrderFragment;
import com.fennetor.deliver.ui.fragment.makeorder.DsMakeNormalOrderFragment;
import com.fennetor.deliver.ui.fragment.makeorder.DsMakePictureOrderFragment;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsOneMoreOrder;

import java.util.ArrayList;

import unnamed.DensityUtil;

public class OrderTabView extends LinearLayout implements ViewPager.OnPageChangeListener {


    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * 当前Fragment的索引
     */
    private int currentIndex;
    /**
     * Cache of created page fragments, owned by the outer view but filled by the adapter. It is
     * reallocated when the page count changes.
     */
    private DsBaseMakeOrderFragment[] fragments;
    private MakeOrderPagerAdapter pagerAdapter;

    /**
     * Optional order handed only to the normal-order page, and only when that page's fragment is
     * first created.
     */
    private CsOneMoreOrder oneMoreOrder;


    public OrderTabView(Context context) {
        super(context);
    }

    public OrderTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as setupWithOrder, with no order.
     */
    public void setup(FragmentManager fm, int currentIndex) {
        setupWithOrder(fm, currentIndex, null);
    }

    /**
     * Looks up the strip and pager by id, so it must run after the children are inflated. Calling
     * it again restyles the strip but keeps the existing adapter.
     */
    public void setupWithOrder(FragmentManager fm, int currentIndex, CsOneMoreOrder order) {
        oneMoreOrder = order;
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.make_order_top_ts);
        viewPager = (ViewPager) findViewById(R.id.make_order_vp);

        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setIndicatorColorResource(R.color.select_type_tc);
        tabStrip.setIndicatorHeight(DensityUtil.dpToPx(2.0F));
        tabStrip.setUnderlineColorResource(android.R.color.transparent);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerPadding(24);
        tabStrip.setTextColorResource(R.color.textColor);
        tabStrip.setIndicatorSelectTextColorResource(R.color.select_type_tc);
        tabStrip.setTextSize(15);
        // Page changes reach onPageSelected through this listener, so currentIndex follows swipes.
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setTabPaddingLeftRight(12);

        this.currentIndex = currentIndex;

        setupAdapter(fm);
    }

    /**
     * Each menu entry stores its position as the string menuSort, which createFragment parses back
     * to choose the fragment type.
     */
    private void setupAdapter(FragmentManager fm) {
        ArrayList<MainNavData> menuList = new ArrayList<>();
        menuList.clear();

        for (int i = 0; i < 4; i++) {
            MainNavData navData= new MainNavData();
            navData.setMenuSort(i + "");
            switch (i){
                case 0:
                    navData.setMenuName(getResources().getString(R.string.cap_ds_normal_order));
                    break;
                case 1:
                    navData.setMenuName(getResources().getString(R.string.cap_ds_picture_order));
                    break;
                case 2:
                    navData.setMenuName(getResources().getString(R.string.cap_ds_multiple_order));
                    break;
                case 3:
                    navData.setMenuName(getResources().getString(R.string.cap_ds_crawl_order));
                    break;
            }
            menuList.add(navData);
        }

        // The adapter is built only on the first setup. Later calls leave the existing pages and
        // cached fragments in place, so a newer order reaches only fragments not yet created.
        if (null == pagerAdapter) {
            pagerAdapter = new MakeOrderPagerAdapter(fm, menuList);
            // With four pages, a limit of three keeps every page alive, so switching tabs does not
            // recreate fragments.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        }

        // An index above the menu count falls back to the first page; for example, currentIndex 7
        // with four menus becomes 0.
        currentIndex = (currentIndex <= menuList.size()) ? currentIndex : 0;
        setCurrentItem(currentIndex);
    }

    /**
     * Before setup the pager is null, so the index is only stored.
     */
    public void setCurrentItem(int index) {
        currentIndex = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hands out fragments from the outer cache instead of making new instances, so each page keeps
     * one fragment object across instantiations.
     */
    class MakeOrderPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        private ArrayList<MainNavData> menus = new ArrayList<>();

        public MakeOrderPagerAdapter(FragmentManager fm,
                                     ArrayList<MainNavData> menus) {
            super(fm);
            this.menus = menus;
            initMenus();
        }

        private void initMenus() {
            if (menus == null) {
                menus = new ArrayList<>();
            }
            if (menus.size() == 0) {
            }
            ensureFragmentArray();
        }

        /**
         * When the array length differs from the menu count, the array is reallocated and all
         * cached fragments are discarded.
         */
        private void ensureFragmentArray() {
            if (fragments == null || fragments.length != this.getCount()) {
                fragments = new DsBaseMakeOrderFragment[this.getCount()];
            }
        }

        /**
         * Maps menuSort 0 to 3 onto the four fragment types and returns null for any other value.
         * It also records the page position on the menu entry.
         */
        private DsBaseMakeOrderFragment createFragment(int position) {

            DsBaseMakeOrderFragment mainFragment = null;
            MainNavData menuData = menus.get(position);

            menuData.setIndex(position);

            // 根据menuSort创建对应的Fragment
            switch (Integer.parseInt(menuData.getMenuSort())) {
                case 0:
                    mainFragment = new DsMakeNormalOrderFragment();
                    if (oneMoreOrder != null){
                        ((DsMakeNormalOrderFragment)mainFragment).setOneMoreOrder(oneMoreOrder);
                    }
                    break;
                case 1:
                    mainFragment = new DsMakePictureOrderFragment();
                    break;
                case 2:
                    mainFragment = new DsMakeMultipleOrderFragment();
                    break;
                case 3:
                    mainFragment = new DsMakeCrawlOrderFragment();
                    break;
            }
            return mainFragment;
        }

        @Override
        public DsBaseMakeOrderFragment getItem(int position) {
            return getFragment(position);
        }

        /**
         * Creates the fragment on its first request, then writes the page position into its
         * arguments, reusing any existing bundle so other arguments are kept.
         */
        public DsBaseMakeOrderFragment getFragment(int position) {
            ensureFragmentArray();

            if (fragments[position] == null) {
                fragments[position] = createFragment(position);
            }

            if (fragments[position] != null) {
                Bundle bundle = fragments[position].getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("position", position);
                fragments[position].setArguments(bundle);
            }

            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (menus == null || menus.size() == 0) {
                return "";
            }
            // The modulo keeps the lookup inside the menu list, and an empty list gives an empty
            // title.
            return menus.get(position % menus.size()).getMenuName();
        }

        @Override
        public int getCount() {
            return menus == null ? 0 : menus.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        /**
         * POSITION_NONE tells the ViewPager that no page keeps its place, so a data change
         * destroys and re-instantiates every page.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getTabIconRes(int position) {
            return 0;
        }
    }
}
