/*
 * Final screen of the store-creation flow. buildView hides the app-bar back control and turns off
 * swipe-back. That leaves the next button as the way on: it opens HomeActivity and finishes this
 * screen.
 */
package com.fennetor.v2.activity;

import android.os.Bundle;
import android.view.View;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant2.R;

@ContentView(R.layout.activity_register_result)
public class RegisterResultActivity extends ParentActivity {

	@ViewInject(R.id.ll_app_bar_back)
	private View appBarBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void buildView() {
		super.buildView();

		setAppBar("创建店铺");
		appBarBackLayout.setVisibility(View.INVISIBLE);
		closeSwipeBackLayout();
	}

	@Event(R.id.btn_next)
	private void goHomeBtnOnClick(View v) {
		mHelper.startActivity(HomeActivity.class);
		// Finishing removes this result screen from the back stack, so Back from home cannot
		// return here.
		finish();
	}
}
