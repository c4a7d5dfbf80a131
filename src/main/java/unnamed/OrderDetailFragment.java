/*
 * Holds one Order and renders it as plain text lines in a scrolling TextView built in code. The
 * order arrives either through the arguments or, when only ORDER_ID was given, through
 * MerchantApi's callback to onResponse. showOrder runs from both onCreateView and onResponse but
 * draws only once both the order and the view exist, so whichever of the two comes second fills in
 * the text. The screen's button listeners read the order through getOrder.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennetor.protocol.CsGetOrderDetailResponse;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.commerce.OrderItem;
import com.welrotra.datatype.converter.CommerceDataConverter;

/**
 * The content of the order detail screen: the order's number, customer, address, items and
 * prices. Made with the order itself (ORDER), or with its id (ORDER_ID), in which case the order
 * is loaded with GetOrderDetail first.
 */
public class OrderDetailFragment extends Fragment implements ToastRequestSender.ResponseCallback {

    /**
     * Null until it is set from the arguments or from the GetOrderDetail response.
     */
    private Order order = null;

    /**
     * Created in onCreateView and null before then, which showOrder checks.
     */
    private TextView tvDetail;

    public static OrderDetailFragment newInstance(Order order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("ORDER", order);
        fragment.setArguments(args);
        return fragment;
    }

    public static OrderDetailFragment newInstanceById(long orderId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putLong("ORDER_ID", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order shown; null while an order given by id is still loading.
     */
    public Order getOrder() {
        return order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from one of the two factory methods. A by-id fragment has no ORDER
        // entry, so this yields null and the request starts.
        order = (Order) getArguments().getSerializable("ORDER");
        if (order == null) {
            // getLong gives 0 if ORDER_ID is absent. The answer comes back to this fragment's
            // onResponse or onError.
            new MerchantApi(getActivity(), null, this).getOrderDetail(getArguments().getLong("ORDER_ID"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        tvDetail = new TextView(getActivity());
        // Converts 12 density-independent pixels to physical pixels, truncated; for example,
        // density 1.5 gives 18.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tvDetail.setPadding(padding, padding, padding, padding);
        scrollView.addView(tvDetail);
        showOrder();
        return scrollView;
    }

    private void showOrder() {
        // Either one can still be missing: the response may arrive before the view exists, or the
        // view may be built while the request is still running.
        if (order == null || tvDetail == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, "订单号：", order.getDisplayOrderId());
        appendLine(text, "顾客：", order.getCustomerName());
        appendLine(text, "电话：", order.getCustomerPhone());
        appendLine(text, "地址：", order.getCustomerAddress());
        appendLine(text, "送达时间：", order.getDeliverTime());
        appendLine(text, "备注：", order.getComment());
        if (order.getOrderItems() != null) {
            for (OrderItem item : order.getOrderItems()) {
                String name = item.getProduct() == null ? "" : item.getProduct().getName();
                // Each item becomes one line; for example, product Tea with count 2 gives "Tea x2
                // ¥" followed by the price. A null price drops the line, and a missing product
                // leaves the name empty.
                appendLine(text, name + " x" + item.getCount() + "  ¥", item.getPrice());
            }
        }
        appendLine(text, "配送费：¥", order.getDeliverFee());
        appendLine(text, "合计：¥", order.getTotalPrice());
        tvDetail.setText(text.toString());
    }

    /**
     * A value the order does not carry leaves its line out.
     */
    private void appendLine(StringBuilder text, String label, Object value) {
        if (value != null) {
            // append(Object) goes through String.valueOf, so values print in their default Java
            // text form.
            text.append(label).append(value).append('\n');
        }
    }

    @Override
    public void onResponse(int requestType, Object response) {
        // Casts the response to CsGetOrderDetailResponse and converts its order to the app's Order
        // before drawing it.
        order = CommerceDataConverter.convert(((CsGetOrderDetailResponse) response).getOrder());
        showOrder();
    }

    @Override
    public void onError(int requestType, Object response) {
        // The request sender has already shown the error message.
    }
}
