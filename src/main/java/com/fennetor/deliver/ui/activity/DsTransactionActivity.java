/*
 * Shows a two-tab screen, with spending at index 0 and recharge at index 1, above a ViewPager that
 * holds one fragment per tab, plus a balance read from the session merchant. Clicking a tab header
 * only moves the pager. The pager's page-change listener then calls setSelectedIndex, which
 * restyles the tab titles and underlines. Swiping the pager takes the same path. The inner adapter
 * lazily creates the two fragments and caches them in the activity's fragments array, which both
 * classes share. The view arrays and the adapter are built in onCreate after ButterKnife.bind,
 * because they depend on the bound fields.
 */
package com.fennetor.deliver.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.ui.fragment.transaction.TransactionBaseFragment;
import com.fennetor.deliver.ui.fragment.transaction.TransactionRechargeFragment;
import com.fennetor.deliver.ui.fragment.transaction.TransactionSpendFragment;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.SessionStore;

/**
 * 收支明细
 */
@ContentView(R.layout.ac_ds_transaction)
public class DsTransactionActivity extends ParentActivity {

    @Bind(R.id.ds_transaction_spend_rl)
    RelativeLayout mSpendRl;
    @Bind(R.id.ds_transaction_recharge_rl)
    RelativeLayout mRechargeRl;


    @Bind(R.id.ds_transaction_spend_tv)
    TextView mSpendTv;
    @Bind(R.id.ds_transaction_recharge_tv)
    TextView mRechargeTv;

    @Bind(R.id.ds_transaction_spend_bottom_vw)
    View mSpendBottomVw;
    @Bind(R.id.ds_transaction_recharge_bottom_vw)
    View mRechargeBottomVw;

    @Bind(R.id.ds_transaction_balance_tv)
    TextView mBalanceTv;

    @Bind(R.id.ds_transaction_vp)
    ViewPager mTransactionVp;


    private TabPageIndicatorAdapter mAdapter;
    /**
     * Fragment cache indexed by page position. The adapter allocates and fills it, and its length
     * is kept equal to getCount().
     */
    private TransactionBaseFragment[] fragments;
    /**
     * Parallel to tvItems, with index 0 for spending and 1 for recharge, the same order as the
     * pager pages. setSelectedIndex loops over this array's length and indexes tvItems with the
     * same i, so the two arrays must stay the same size.
     */
    private View[] bottomVws;
    private TextView[] tvItems;
    /**
     * Starts at -1 so that the first setSelectedIndex(0) is not skipped by the equality check.
     */
    private int mNowIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the arrays below are built, or they would capture null fields.
        ButterKnife.bind(this);
        closeSwipeBackLayout();
        setAppBar(getString(R.string.cap_ds_my_transaction));

        bottomVws = new View[]{mSpendBottomVw, mRechargeBottomVw};
        tvItems = new TextView[]{mSpendTv, mRechargeTv};
        mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mTransactionVp.setAdapter(mAdapter);

        // Keeps the tab headers in step with the visible page, whether the page changed by swiping
        // or through setCurrentItem from a header click.
        mTransactionVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setSelectedIndex(position);
            }
        });

        CsMerchant merchant = SessionStore.getMerchant();
        // A missing merchant or a null money value both show "0". Otherwise the value is turned
        // into text by concatenating it with an empty string.
        if (merchant != null && merchant.getMoney() != null) {
            mBalanceTv.setText(merchant.getMoney() + "");
        } else {
            mBalanceTv.setText("0");
        }
        // Sets the starting tab state directly instead of waiting for a page change.
        setSelectedIndex(0);
    }




    /**
     * Moves the pager to page 0. The highlight follows through the page-change listener.
     */
    @Event(value = {R.id.ds_transaction_spend_rl})
    private void selectSpend(View v) {
        mTransactionVp.setCurrentItem(0);
    }

    @Event(value = {R.id.ds_transaction_recharge_rl})
    private void selectRecharge(View v) {
        mTransactionVp.setCurrentItem(1);
    }


    /**
     * Does nothing when index equals the current one. Example: going from 0 to 1 makes tab 1 white
     * and bold with its underline visible, while tab 0 gets the default colour, loses the bold,
     * and its underline is set to GONE.
     */
    private void setSelectedIndex(int index) {
        if (mNowIndex != index) {
            mNowIndex = index;

            for (int i = 0; i < bottomVws.length; i++) {
                if (i == mNowIndex) {
                    tvItems[i].setTextColor(getResources().getColor(
                            com.lib.ui.R.color.white));
                    tvItems[i].getPaint().setFakeBoldText(true);
                    bottomVws[i].setVisibility(View.VISIBLE);
                } else {
                    tvItems[i].setTextColor(getResources().getColor(
                            R.color.ds_main_default_white_tc));
                    tvItems[i].getPaint().setFakeBoldText(false);
                    bottomVws[i].setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * A non-static inner class, so it can read and replace the activity's fragments array.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            init();
        }

        private void init() {
            checkoutFragments();

        }

        /**
         * Reallocates when the array is null or its length differs from getCount(). Reallocating
         * discards any fragments cached so far.
         */
        private void checkoutFragments() {
            if (fragments == null || fragments.length != getCount()) {
                fragments = new TransactionBaseFragment[getCount()];
            }
        }


        /**
         * Returns null for any position other than 0 or 1.
         */
        private TransactionBaseFragment createFragment(int position) {

            TransactionBaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TransactionSpendFragment();
                    break;
                case 1:
                    fragment = new TransactionRechargeFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        /**
         * Creates a page's fragment on first request and reuses the cached one afterwards. Each
         * call also writes the page index under the "position" argument. Example: position 1
         * yields a TransactionRechargeFragment whose arguments hold position=1.
         */
        @Override
        public TransactionBaseFragment getItem(int position) {
            checkoutFragments();
            if (fragments[position] == null) {
                fragments[position] = createFragment(position);
            }
            // Guards against positions for which createFragment returned null.
            if (fragments[position] != null) {
                Bundle args = fragments[position].getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putInt("position", position);

                fragments[position].setArguments(args);
            }
            return fragments[position];
        }


        @Override
        public int getCount() {
            return 2;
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
         * Reporting POSITION_NONE tells the pager that every item has changed, so
         * notifyDataSetChanged makes it rebuild its pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
