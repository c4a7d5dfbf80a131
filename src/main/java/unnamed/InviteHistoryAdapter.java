/*
 * Lists users from an invite history. addUsers appends a page of DeliverUser records and redraws.
 * getView binds each user to a recycled row showing name, login name, creation time, credit and a
 * portrait loaded from the user's small photo URL. The child views are cached in a holder kept in
 * the row tag, and offset and enabled are fields that callers keep through getters and setters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetor.merchant2.R;
import com.welrotra.datatype.DeliverUser;

import java.util.ArrayList;
import java.util.List;

public class InviteHistoryAdapter extends BaseAdapter {
    List<DeliverUser> users = new ArrayList<DeliverUser>();
    int offset = 0;
    boolean enabled = true;

    private LayoutInflater inflater;

    public InviteHistoryAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addUsers(List<DeliverUser> userList) {
        // A null page is ignored without a redraw; an empty page still redraws.
        if (userList != null) {
            users.addAll(userList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Not range-checked: an index outside 0..size-1 throws IndexOutOfBoundsException.
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        InviteHistoryViewHolder holder = null;
        // Inflate and look up the five child views only for a fresh row; recycled rows reuse the
        // holder in their tag.
        if (view == null) {
            holder = new InviteHistoryViewHolder();
            view = inflater.inflate(R.layout.invite_history_item, null);
            holder.nameView = (TextView)view.findViewById(R.id.tv_name);
            holder.phoneView = (TextView)view.findViewById(R.id.tv_phone);
            holder.timeView = (TextView)view.findViewById(R.id.tv_create_time);
            holder.portraitView = (ImageView)view.findViewById(R.id.iv_portrait);
            holder.creditView = (TextView)view.findViewById(R.id.tv_credit);

            view.setTag(holder);

        } else {
            holder = (InviteHistoryViewHolder)view.getTag();
        }
        DeliverUser deliverUser = users.get(position);
        holder.nameView.setText(deliverUser.getName());
        // The phone field shows the user's login name.
        holder.phoneView.setText(deliverUser.getLoginName());
        holder.timeView.setText(AppUtils.formatDateTime(deliverUser.getCreateTime()));
        // Appending an empty string turns the credit into text, so a null credit would show as
        // null.
        holder.creditView.setText(deliverUser.getCredit() + "");

        // The placeholder is set before the image load starts, so a recycled row shows the
        // placeholder and not the previous user's portrait.
        holder.portraitView.setImageResource(R.drawable.image_background);
        AppUtils.displayImage2(deliverUser.getSmallPhotoUrl(), holder.portraitView);

        return view;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    class InviteHistoryViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView timeView;
        ImageView portraitView;
        TextView creditView;
    }

    /**
     * Takes no position, so it stands beside the framework's isEnabled(int) rather than overriding
     * it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
