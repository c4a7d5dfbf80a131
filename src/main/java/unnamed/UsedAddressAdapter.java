/*
 * Renders one saved address per list row for the base ResponseListAdapter. It reuses convertView
 * when given and fills the contact name, phone, address text and tag from the UserAddress in the
 * row's map.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennetor.merchant2.R;
import com.welrotra.datatype.UserAddress;

import java.util.ArrayList;
import java.util.Map;

public class UsedAddressAdapter extends ResponseListAdapter {

	public UsedAddressAdapter(Context context,
			ArrayList<Map<String, Object>> data) {
		super(context, data);
	}

	@Override
	protected View inflateItemView(int position, View convertView,
			Map<String, Object> map) {
		View view = convertView;
		
		// A recycled view is reused as is, so every field below is set on each call to avoid
		// showing a previous row's data.
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_used_address, null);
		}
		
		UserAddress address = (UserAddress) map.get("");		
		helper.setText(view, R.id.name, address.getContactName());		
		helper.setText(view, R.id.tel, address.getContactPhone());		
		// The door number is appended only when it is non-empty.
		if (!TextUtils.isEmpty(address.getDoorNumber())) {
			helper.setText(view, R.id.address, address.getCommunityName()
					+ "" + address.getStreet() + ""
					+ address.getDoorNumber());
		} else {
			helper.setText(view, R.id.address, address.getCommunityName()
					+ "" + address.getStreet());
		}
        if (!TextUtils.isEmpty(address.getTag())) {
            helper.setText(view, R.id.tag, address.getTag());
        } else {
            helper.setText(view, R.id.tag, "");
        }
		
		return view;
	}

}
