/*
 * buildView lays out a bare content frame, titles the bar and puts a new RewardIncomeListFragment
 * into it with replace, so a rebuilt view swaps fragments instead of stacking them. The commit
 * runs after buildView returns.
 */
package com.fennetor.merchant.activity;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.RewardIncomeListFragment;

/**
 * Shows the courier's reward incomes; the list and its paging live in RewardIncomeListFragment.
 */
@ContentView(R.layout.content_frame)
public class RewardIncomeListActivity extends ParentActivity {

    @Override
    public void buildView() {
        super.buildView();
        setAppBar("奖励收入");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RewardIncomeListFragment()).commit();
    }
}
