/*
 * On click, builds the chat intent through ChatUtils for the shown order, with
 * HuanxinLoginActivity as the target class, and starts it.
 */
package unnamed;

import android.view.View;

import com.easemob.helpdeskdemo.activity.HuanxinLoginActivity;
import com.fennetor.merchant.activity.OrderDetailActivity;
import com.welrotra.datatype.commerce.Order;

/**
 * Opens the customer service chat about the shown order; opening it clears the unread count that
 * the badge shows.
 */
public class OrderDetailMoreClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    public OrderDetailMoreClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Order order = activity.orderFragment.getOrder();
        // While a by-id order is still loading there is no order yet, so null is passed as the id.
        Long orderId = order == null ? null : order.getId();
        activity.startActivity(ChatUtils.getInstance().buildChatIntent(activity, orderId, HuanxinLoginActivity.class));
    }
}
