/*
 * Shared base activity: onCreate adds the instance to ActivityStack, registers it with
 * EventBusUtil, builds toast, progress-dialog and ActivityHolder helpers, runs x.view().inject,
 * and then sets up swipe-back. onDestroy undoes the stack entry and bus registration, while
 * onResume and onPause bracket the visible period with PageTracker calls. Every swipe-back method
 * goes through getSwipeBackLayout, so each needs onCreate to have run first.
 */
package com.lib.ui.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lib.tiny3rd.xutils.x;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.greenrobot.eventbus.Subscribe;

import unnamed.ActivityHelper2;
import unnamed.ActivityHolder;
import unnamed.ActivityStack;
import unnamed.EventBusUtil;
import unnamed.MessageEvent;
import unnamed.PageTracker;
import unnamed.ProgressDialogHelper;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;
import me.imid.swipebacklayout.lib.SwipeBackUtils;

public class BaseActivity extends AppCompatActivity {

    protected ActivityHelper2 mHelper;
    protected ProgressDialogHelper mProgressDialogHelper;
    protected ActivityHolder mPermissionHelper;

    private SwipeBackLayout mSwipeBackLayout;
    private SwipeBackActivityHelper mSwipeBackActivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the stack holds only instances that have
        // been created and not yet destroyed.
        ActivityStack.getInstance().addActivity(this);
        mHelper = new ActivityHelper2(this);
        mProgressDialogHelper = new ProgressDialogHelper(this);
        mPermissionHelper = new ActivityHolder(this);
        x.view().inject(this);
        EventBusUtil.register2(this);

        // Runs after inject, so the swipe-back helper is still null during injection; findViewById
        // and onPostCreate both check for that.
        initSwipeBackLayout();
    }

    protected void initSwipeBackLayout() {
        mSwipeBackActivityHelper = new SwipeBackActivityHelper(this);
        mSwipeBackActivityHelper.init();
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeSize(100);
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Null when a subclass overrides initSwipeBackLayout without creating the helper.
        if (mSwipeBackActivityHelper != null) {
            mSwipeBackActivityHelper.onPostCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported both by simple class name and by instance; onPause ends both in the same order.
        PageTracker.onStart(this.getClass().getSimpleName());
        PageTracker.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onEnd(this.getClass().getSimpleName());
        PageTracker.onEnd(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any dialog opened by showLoading once the activity is no longer visible.
        if (mProgressDialogHelper != null) {
            mProgressDialogHelper.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Undoes the register2 call made in onCreate.
        EventBusUtil.unregister2(this);
    }

    //eventbus
    @Subscribe
    public void onEvent(MessageEvent event) {

    }

    protected void closeSwipeBackLayout() {
        setSwipeBackEnable(false);
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the swipe-back helper's lookup when the activity's own hierarchy lacks the
        // id, but only once the helper exists.
        if (v == null && mSwipeBackActivityHelper != null)
            return mSwipeBackActivityHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Throws NullPointerException if called before initSwipeBackLayout; setSwipeBackEnable,
        // closeSwipeBackLayout and scrollToFinishActivity all depend on it.
        return mSwipeBackActivityHelper.getSwipeBackLayout();
    }

    public void showToast(String str) {
        mHelper.showToast(str);
    }

    public void showLoading(String str) {
        mProgressDialogHelper.show(str);
    }

    public void dismissLoading() {
        mProgressDialogHelper.dismiss();
    }

    /**
     * 设置屏幕滑动返回是否可用
     */
    public void setSwipeBackEnable(boolean swipeBackEnable) {
        getSwipeBackLayout().setEnableGesture(swipeBackEnable);
    }

    public void scrollToFinishActivity() {
        SwipeBackUtils.scrollToFinish(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
