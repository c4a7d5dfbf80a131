/*
 * Forwards a click to ChooseLoginActivity.jiaChuOnClick. DebouncingOnClickListener ignores a click
 * that follows the previous one too closely, so a quick double tap calls it only once.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant.activity.ChooseLoginActivity;
import com.fennetor.merchant.activity.ChooseLoginActivity$$ViewBinder;

/**
 * Bound by ChooseLoginActivity$$ViewBinder to tv_jiachu: calls the target's jiaChuOnClick.
 */
public class JiaChuLoginClickListener extends DebouncingOnClickListener {
    private final ChooseLoginActivity target;

    public JiaChuLoginClickListener(ChooseLoginActivity$$ViewBinder binder, ChooseLoginActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.jiaChuOnClick();
    }
}
