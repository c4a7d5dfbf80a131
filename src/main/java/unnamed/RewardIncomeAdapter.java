/*
 * Lists reward income records. addIncomes appends a page of DeliverRewardIncome items and redraws.
 * getView binds each item to a recycled row with its order id, reward description, formatted
 * income and creation time, using child views cached in the row tag. offset and enabled are plain
 * fields that callers keep through getters and setters.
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
import com.welrotra.datatype.commerce.DeliverRewardIncome;

import java.util.ArrayList;
import java.util.List;

public class RewardIncomeAdapter extends BaseAdapter {
    List<DeliverRewardIncome> incomes = new ArrayList<DeliverRewardIncome>();
    int offset = 0;
    boolean enabled = true;

    private LayoutInflater inflater;

    public RewardIncomeAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addIncomes(List<DeliverRewardIncome> incomeList) {
        // A null page is skipped without a redraw; an empty page still redraws.
        if (incomeList != null) {
            incomes.addAll(incomeList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return incomes != null ? incomes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Any index outside 0..size-1 gives null instead of throwing.
        return (i >= 0 && i < incomes.size()) ? incomes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        RewardIncomeViewHolder holder = null;
        // Only a fresh row is inflated and has its four children cached in a holder; a recycled
        // row reads the holder back from its tag.
        if (view == null) {
            holder = new RewardIncomeViewHolder();
            view = inflater.inflate(R.layout.reward_income_item, null);
            holder.orderIdView = (TextView)view.findViewById(R.id.tv_order_id);
            holder.incomeView = (TextView)view.findViewById(R.id.tv_reward_income);
            holder.rewardTypeView = (TextView)view.findViewById(R.id.tv_reward_type);
            holder.timeView = (TextView)view.findViewById(R.id.tv_create_time);

            view.setTag(holder);

        } else {
            holder = (RewardIncomeViewHolder)view.getTag();
        }

        DeliverRewardIncome income = incomes.get(position);
        // Appending an empty string makes the id text, so a null id would show as null.
        holder.orderIdView.setText(income.getOrderId() + "");
        // The reward type view shows the record's free-text description.
        holder.rewardTypeView.setText(income.getDescription());
        // The income is unboxed through floatValue, so a null income throws during binding.
        holder.incomeView.setText(AppUtils.formatFloat(income.getIncome().floatValue()));
        holder.timeView.setText(AppUtils.formatDateTime(income.getCreateTime()));

        return view;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    class RewardIncomeViewHolder {
        TextView orderIdView;
        TextView incomeView;
        TextView rewardTypeView;
        TextView timeView;
    }

    /**
     * Takes no position, so it is an overload next to the framework's per-row isEnabled(int) and
     * does not change which rows respond to taps.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
