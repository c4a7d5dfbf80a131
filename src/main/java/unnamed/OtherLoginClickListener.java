/*
 * Extends ButterKnife's DebouncingOnClickListener, which ignores clicks that follow too closely
 * after one it has passed on. For every click it does pass on, it calls doClick, which forwards to
 * the login screen.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant.activity.ChooseLoginActivity;
import com.fennetor.merchant.activity.ChooseLoginActivity$$ViewBinder;

/**
 * Bound by ChooseLoginActivity$$ViewBinder to tv_other: calls the target's otherOnClick.
 */
public class OtherLoginClickListener extends DebouncingOnClickListener {
    private final ChooseLoginActivity target;

    public OtherLoginClickListener(ChooseLoginActivity$$ViewBinder binder, ChooseLoginActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.otherOnClick();
    }
}
