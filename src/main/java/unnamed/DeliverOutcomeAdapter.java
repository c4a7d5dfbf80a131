/*
 * Lists delivery outcome records. addOutcomes appends a page of DeliverOutcome items and redraws.
 * getView binds each item to a recycled row showing its order id, formatted amount and creation
 * time, with the child views cached in a holder kept in the row tag. offset and enabled are plain
 * fields that callers read and write through getters and setters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetor.merchant2.R;
import com.welrotra.datatype.commerce.DeliverOutcome;

import java.util.ArrayList;
import java.util.List;

public class DeliverOutcomeAdapter extends BaseAdapter {
    List<DeliverOutcome> outcomes = new ArrayList<DeliverOutcome>();
    int offset = 0;
    boolean enabled = true;

    private LayoutInflater inflater;

    public DeliverOutcomeAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addOutcomes(List<DeliverOutcome> incomeList) {
        // A null page is ignored and triggers no redraw; an empty page still redraws.
        if (incomeList != null) {
            outcomes.addAll(incomeList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return outcomes != null ? outcomes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No bounds check: an index outside 0..size-1 throws IndexOutOfBoundsException from the
        // list.
        return outcomes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OutcomeViewHolder holder = null;
        // Only a fresh row is inflated and has its children looked up; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new OutcomeViewHolder();
            view = inflater.inflate(R.layout.outcome_item, null);
            holder.orderIdView = (TextView)view.findViewById(R.id.tv_order_id);
            holder.outcomeView = (TextView)view.findViewById(R.id.tv_outcome);
            holder.timeView = (TextView)view.findViewById(R.id.tv_create_time);

            view.setTag(holder);

        } else {
            holder = (OutcomeViewHolder)view.getTag();
        }
        DeliverOutcome outcome = outcomes.get(position);
        // Joining with an empty string turns the id into text, so a null id would show as the word
        // null.
        holder.orderIdView.setText("" + outcome.getOrderId());
        // The amount is unboxed through floatValue, so each outcome needs a non-null amount or the
        // bind throws.
        holder.outcomeView.setText(AppUtils.formatFloat(outcome.getOutcome().floatValue()));
        holder.timeView.setText(AppUtils.formatDateTime(outcome.getCreateTime()));

        return view;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    class OutcomeViewHolder {
        TextView orderIdView;
        TextView outcomeView;
        TextView timeView;
    }

    /**
     * Takes no position, so it sits beside the framework's per-row isEnabled(int) instead of
     * replacing it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
