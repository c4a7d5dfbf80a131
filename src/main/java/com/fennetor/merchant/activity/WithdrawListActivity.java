/*
 * A shell screen. buildView titles the app bar and swaps a new WithdrawListFragment into
 * content_frame, the container supplied by the ContentView layout.
 */
package com.fennetor.merchant.activity;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.WithdrawListFragment;

/**
 * Shows the courier's withdrawals; the list and its paging live in WithdrawListFragment.
 */
@ContentView(R.layout.content_frame)
public class WithdrawListActivity extends ParentActivity {

    @Override
    public void buildView() {
        super.buildView();
        setAppBar("提现记录");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WithdrawListFragment()).commit();
    }
}
