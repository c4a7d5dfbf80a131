/*
 * Hosts the deliveries list in a ViewPager fed by a FragmentPagerAdapter. The adapter works from a
 * list of title–fragment pairs built in onCreate, which here holds one pair: the first title with
 * a DsMyDeliversFragment created with argument 3. Page count, titles and fragments all come from
 * that list.
 */
package com.fennetor.deliver.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.ui.fragment.mine.DsMyDeliversFragment;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_ds_my_delivers)
public class DsMyDeliversActivity extends ParentActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Titles are picked by index when the pairs are built; only index 0 is used in onCreate.
     */
    private String[] fragmentTitles = {"全部", "我屏蔽的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_my_delivers));

        List<FragmentWrapper> lqFragmentWrapperList = new ArrayList<FragmentWrapper>();
        lqFragmentWrapperList.add(new FragmentWrapper(fragmentTitles[0], DsMyDeliversFragment.newInstance(3)));

        // The support fragment manager is needed because the pages are support-library fragments.
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(lqFragmentWrapperList, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    /**
     * Every answer the pager gets comes from the wrapper list, so the page count always equals the
     * number of pairs.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private List<FragmentWrapper> fragmentWrappers;

        TabPageIndicatorAdapter(List<FragmentWrapper> fragmentWrappers, FragmentManager fm) {
            super(fm);
            this.fragmentWrappers = fragmentWrappers;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for an item when it has no fragment for that position, and it gets
            // the instance built in onCreate.
            return fragmentWrappers.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentWrappers.get(position).title;
        }

        @Override
        public int getCount() {
            return fragmentWrappers.size();
        }
    }

    /**
     * Pairs a page title with its fragment so the adapter can serve both by position.
     */
    class FragmentWrapper {
        public Fragment fragment;
        public String title;

        FragmentWrapper(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
