/*
 * Base fragment that, while creating its view, builds an ActivityHelper2 and a
 * ProgressDialogHelper for the host activity, registers itself with the event bus and injects
 * views through the xutils injector. It unregisters from the bus in onDestroy. It reports page
 * start and end by simple class name on resume and pause. Subclasses override onEvent to handle
 * posted MessageEvent objects.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    protected ActivityHelper2 mHelper;

    protected ProgressDialogHelper mProgressDialogHelper;

    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        // Set before injection so that onViewCreated does not inject the same fragment a second
        // time.
        injected = true;
        mHelper = new ActivityHelper2(mActivity);
        mProgressDialogHelper = new ProgressDialogHelper(mActivity);
        // Paired with unregister2 in onDestroy, not in onDestroyView.
        EventBusUtil.register2(this);
        return com.lib.tiny3rd.xutils.x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reached only when a subclass overrides onCreateView without calling this one, leaving
        // injected false.
        if(!injected) {
            com.lib.tiny3rd.xutils.x.view().inject(this, this.getView());
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister2(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass().getSimpleName());
    }

    @Subscribe
    public void onEvent(MessageEvent event) {

    }

}
