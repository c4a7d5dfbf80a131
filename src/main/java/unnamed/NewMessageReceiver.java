/*
 * On any broadcast it receives, reruns the order detail screen's onResume so the badge is redrawn
 * from the stored unread count.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennetor.merchant.activity.OrderDetailActivity;

/**
 * New chat messages refresh the unread badge of the order detail screen, which onResume draws
 * from the stored count.
 */
public class NewMessageReceiver extends BroadcastReceiver {
    private final OrderDetailActivity activity;

    /**
     * The second argument is unused; the screen passes null.
     */
    public NewMessageReceiver(OrderDetailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calls the lifecycle method directly, so everything else in that onResume also runs again
        // for each message.
        activity.onResume();
    }
}
