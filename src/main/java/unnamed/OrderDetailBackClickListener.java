/*
 * Finishes the order detail activity on click, which leaves the screen below it in the back stack
 * showing.
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.OrderDetailActivity;

/**
 * The back button of the order detail action bar: closes the screen.
 */
public class OrderDetailBackClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    public OrderDetailBackClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
