/*
 * On click, takes the order from the detail screen's fragment and starts OrderMapActivity with it
 * as the ORDER extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fennetor.merchant.activity.OrderDetailActivity;
import com.fennetor.merchant.activity.OrderMapActivity;
import com.welrotra.datatype.commerce.Order;

/**
 * Opens the map of the shown order. An order given by id is only mapped once it has loaded.
 */
public class MapButtonListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    public MapButtonListener(OrderDetailActivity activity, long orderId) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Order order = activity.orderFragment.getOrder();
        if (order == null) {
            // A tap made before loading finishes is dropped, not remembered, so the user must tap
            // again afterwards.
            return;
        }
        Intent intent = new Intent(activity, OrderMapActivity.class);
        intent.putExtra("ORDER", order);
        activity.startActivity(intent);
    }
}
