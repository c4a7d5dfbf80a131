/*
 * Callers get an instance only through getScroller and drive it through the abstract methods. They
 * call fling to start, call computeScrollOffset once per frame, and read getCurrX and getCurrY
 * until isFinished.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * The scroller PhotoAttacher flings with, in the variant the running API level offers.
 */
public abstract class ScrollerImpl {

    /**
     * The plain Scroller below API 9, the OverScroller from 9, and from 14 the OverScroller
     * without the first-step workaround.
     */
    public static ScrollerImpl getScroller(Context context) {
        // Tested in ascending order. For example, API 10 fails the first test and passes the
        // second, so it gets GingerbreadScroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new DefaultScroller(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new GingerbreadScroller(context);
        } else {
            return new IcsScroller(context);
        }
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
