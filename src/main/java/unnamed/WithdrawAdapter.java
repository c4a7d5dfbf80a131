/*
 * Shows a growing list of withdrawal records, one inflated withdraw_item row each, with amount,
 * id, status, creation time and end time. Records are only appended, through addWithdraws, which
 * tells the list to redraw. The selected position and selectable flag are stored for callers, but
 * getView does not read them.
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
import com.welrotra.datatype.commerce.DeliverWithdraw;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Initialized empty, so getCount returns 0 until records are added.
	 */
	List<DeliverWithdraw> withdraws = new ArrayList<DeliverWithdraw>();

    int selectedPosition = 0;
    boolean selectable = true;

	public WithdrawAdapter(Activity activity) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored without a redraw; duplicate records are appended as given, not
	 * merged.
	 */
	public void addWithdraws(List<DeliverWithdraw> withdraws) {
		if (withdraws != null) {
			this.withdraws.addAll(withdraws);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return withdraws != null ? withdraws.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// The holder caches the five TextView lookups in the view's tag, so recycled rows skip
		// findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.withdraw_item, null);
			holder.idText = (TextView) view.findViewById(R.id.tv_withdraw_id);
			holder.moneyText = (TextView) view.findViewById(R.id.tv_money);
			holder.endTimeText = (TextView) view
					.findViewById(R.id.tv_end_time);
			holder.createTimeText = (TextView) view
					.findViewById(R.id.tv_create_time);
			holder.statusText = (TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		DeliverWithdraw withdraw = withdraws.get(position);
		// getMoney must be non-null. The amount is shown as a formatted float followed by the
		// R.string.yuan resource.
		holder.moneyText.setText(AppUtils.formatFloat(withdraw.getMoney().floatValue()) + AppUtils.getStringResource(R.string.yuan));
		holder.idText.setText("" + withdraw.getId());
		Byte status = withdraw.getStatus();
		// A null status leaves the status text as the recycled row last had it.
		if (status != null) {
			if (status.byteValue() == 0 
			        || status.byteValue() == 10
			        || status.byteValue() == 11)
				holder.statusText.setText("");
			else
			    holder.statusText.setText("");
		}
		holder.createTimeText.setText(AppUtils.formatDateTime(withdraw
				.getCreateTime()));
		// A null end time resets the text, so a recycled row cannot keep another record's end
		// time.
		if (withdraw.getEndTime() != null)
			holder.endTimeText.setText(AppUtils.formatDateTime(withdraw
					.getEndTime()));
		else
			holder.endTimeText.setText("");

		return view;
	}

	@Override
	public Object getItem(int position) {
		return withdraws.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no distinct item ids.
		return 0;
	}
	
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

	class ViewHolder {
		TextView idText;
		TextView moneyText;
		TextView endTimeText;
		TextView createTimeText;
		TextView statusText;
	}

}
