/*
 * Lists invite reward records. addRewards appends a page of DeliverInviteReward items and redraws.
 * getView binds each item to a recycled row with its description, formatted reward amount and
 * creation time, using child views cached in the row tag. offset and enabled are plain fields that
 * callers read and write.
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
import com.welrotra.datatype.commerce.DeliverInviteReward;

import java.util.ArrayList;
import java.util.List;

public class InviteRewardAdapter extends BaseAdapter {
    List<DeliverInviteReward> rewards = new ArrayList<DeliverInviteReward>();
    int offset = 0;
    boolean enabled = true;

    private LayoutInflater inflater;

    public InviteRewardAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addRewards(List<DeliverInviteReward> rewardList) {
        // A null page is ignored with no redraw; an empty one still redraws.
        if (rewardList != null) {
            rewards.addAll(rewardList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No range check, so an index outside 0..size-1 throws IndexOutOfBoundsException.
        return rewards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row returns id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        InviteRewardViewHolder holder = null;
        // A fresh row is inflated and its three child views are cached in its tag; a recycled row
        // reads them back.
        if (view == null) {
            holder = new InviteRewardViewHolder();
            view = inflater.inflate(R.layout.invite_reward_item, null);
            holder.descView = (TextView)view.findViewById(R.id.tv_desc);
            holder.incomeView = (TextView)view.findViewById(R.id.tv_reward_income);
            holder.timeView = (TextView)view.findViewById(R.id.tv_create_time);

            view.setTag(holder);

        } else {
            holder = (InviteRewardViewHolder)view.getTag();
        }
        DeliverInviteReward reward = rewards.get(position);
        // The reward is unboxed through floatValue, so a null reward throws while binding.
        holder.incomeView.setText(AppUtils.formatFloat(reward.getReward().floatValue()));
        holder.timeView.setText(AppUtils.formatDateTime(reward.getCreateTime()));
        // The description is set as is, so a null description leaves the text view empty.
        holder.descView.setText(reward.getDesc());

        return view;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    class InviteRewardViewHolder {
        TextView descView;
        TextView incomeView;
        TextView timeView;
    }

    /**
     * Has no position argument, so it is a separate overload next to the framework's
     * isEnabled(int).
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
