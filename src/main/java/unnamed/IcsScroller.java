/*
 * Uses the same OverScroller as its parent, but computeScrollOffset calls through exactly once,
 * without the pending-fling step.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller
        extends GingerbreadScroller {
    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }
}
