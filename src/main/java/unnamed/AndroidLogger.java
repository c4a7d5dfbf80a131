/*
 * Implements Logger2 by passing each debug and info call straight to android.util.Log and
 * returning its result.
 */
package unnamed;

import android.util.Log;

public class AndroidLogger
        implements Logger2 {
    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
