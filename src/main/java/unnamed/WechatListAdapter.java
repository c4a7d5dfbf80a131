/*
 * RecyclerView adapter that builds each row in code as a single TextView and binds an ItemModel's
 * title and enabled state to it. Taps go to the LocationHeaderAdapter.ItemSelectListener passed
 * in, with the position captured at bind time. The list reference is kept as given; setItems only
 * swaps it, so shown rows change once the caller notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per city: its title. Tapping an enabled row reports its position to the listener.
 */
public class WechatListAdapter extends RecyclerView.Adapter<WechatListAdapter.ViewHolder> {
    private final Context context;
    private List<ItemModel> items;
    private final LocationHeaderAdapter.ItemSelectListener listener;

    public WechatListAdapter(Context context, List<ItemModel> items, LocationHeaderAdapter.ItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<ItemModel> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 12 dp converted to pixels for the display's density, e.g. 24 px at density 2.0; the cast
        // drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        // A 48 dp minimum keeps rows with short titles at one height; at density 1.5 that is 72
        // px.
        textView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // setTextSize(float) takes scaled pixels, so the size follows the user's font scale
        // setting.
        textView.setTextSize(15);
        // An opaque dark grey written as ARGB: alpha 0xFF and each colour channel 0x33.
        textView.setTextColor(0xFF333333);
        // MATCH_PARENT width stretches each row across the list, while the height wraps the text
        // down to the minimum set above.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    /**
     * A disabled row takes no taps.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ItemModel item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setEnabled(item.isEnabled());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the list index captured when this row was bound, not the
                // ItemModel itself.
                listener.itemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before items arrive.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(TextView itemView) {
            super(itemView);
            // The row view is itself the title view, so no lookup by id is needed.
            titleView = itemView;
        }
    }
}
