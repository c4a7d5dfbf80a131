/*
 * On click, opens the web view at the configured order detail address with the title 订单详情 (order
 * details).
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.OrderDetailActivity;

/**
 * The detail button of the order detail action bar: opens the order detail page
 * (AppConfig.orderDetailUrl) in the web view.
 */
public class OrderDetailButtonListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    public OrderDetailButtonListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The final false is passed to IntentLauncher.openWebView unchanged.
        IntentLauncher.openWebView(activity, AppConfig.orderDetailUrl, "订单详情", false);
    }
}
