/*
 * Adapts OverScroller to the ScrollerImpl contract, forwarding flings with overscroll ranges and
 * reading positions back. IcsScroller extends it and reuses the protected scroller field.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerbreadScroller
        extends ScrollerImpl {
    private boolean flingPending = false;
    protected final OverScroller scroller;

    public GingerbreadScroller(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // While flingPending is true, one extra step advances the scroller before the step whose
        // result is returned, and the flag is cleared.
        if (this.flingPending) {
            this.scroller.computeScrollOffset();
            this.flingPending = false;
        }
        return this.scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX,
                      int maxX, int minY, int maxY, int pivotX, int pivotY) {
        // The last two arguments land in OverScroller's overX and overY slots, the distance in
        // pixels a fling may travel past the bounds.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY,
                pivotX, pivotY);
    }

    @Override
    public void forceFinished(boolean finished) {
        this.scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return this.scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return this.scroller.getCurrY();
    }
}
