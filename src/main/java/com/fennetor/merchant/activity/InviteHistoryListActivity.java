/*
 * buildView lays out a bare content frame, titles the bar and puts a new InviteHistoryListFragment
 * into it with replace, so a rebuilt view swaps fragments instead of stacking them. The commit
 * runs after buildView returns.
 */
package com.fennetor.merchant.activity;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.InviteHistoryListFragment;

/**
 * Shows the users the courier has invited; the list and its paging live in InviteHistoryListFragment.
 */
@ContentView(R.layout.content_frame)
public class InviteHistoryListActivity extends ParentActivity {

    @Override
    public void buildView() {
        super.buildView();
        setAppBar("邀请记录");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new InviteHistoryListFragment()).commit();
    }
}
