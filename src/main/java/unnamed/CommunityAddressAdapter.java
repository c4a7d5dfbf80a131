/*
 * Backs a list of community addresses. addAddresses appends UserAddress records and redraws, and
 * clear empties the list. getView fills one reused row per address with the community name, a
 * city-and-street line and a distance label. Each row is inflated from one of two layouts picked
 * by useDsLayout, and its child views are cached in a holder kept in the row tag. The reference
 * point in latitude and longitude decides whether the distance label is written at all.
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
import com.welrotra.datatype.UserAddress;

import java.util.ArrayList;
import java.util.List;

public class CommunityAddressAdapter extends BaseAdapter {

    /**
     * Only changed by addAll and clear, never replaced, so this one list lives for the whole life
     * of the adapter.
     */
    private List<UserAddress> addresses = new ArrayList<UserAddress>();
    /**
     * Reference point for distances; a value of exactly 0.0 in either coordinate counts as unset
     * and stops getView from writing the distance label.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Follows the list size after each append and goes back to 0 on clear.
     */
    private int total = 0;
    boolean hasMore = false;
    /**
     * Read only when a fresh row is inflated, so changing it later does not restyle rows the list
     * is already recycling.
     */
    boolean useDsLayout = false;

    protected LayoutInflater inflater;

    public CommunityAddressAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int index) {
        // Any index outside 0..size-1, including -1, gives null rather than throwing.
        return (index >=0 && index < addresses.size()) ? addresses.get(index) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Appends rather than replaces, then sets total to the full new size: with 10 rows held and 5
     * added, total becomes 15.
     */
    public void addAddresses(List<UserAddress> addresses) {
        this.addresses.addAll(addresses);
        setTotal(this.addresses.size());
        notifyDataSetChanged();
    }

    /**
     * Resets the list, the count and the more-pages flag together, then redraws so the list shows
     * empty.
     */
    public void clear() {
        addresses.clear();
        total = 0;
        hasMore = false;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        CommunityViewHolder holder = null;
        // A null view means there is nothing to recycle, so the row is inflated and its children
        // looked up once; a recycled row takes the holder from its tag and keeps the layout chosen
        // when it was inflated.
        if (view == null) {
            holder = new CommunityViewHolder();
            view = inflater.inflate(useDsLayout ? R.layout.ds_community_list_item : R.layout.community_list_item, null);
            holder.nameView = (TextView)view.findViewById(R.id.community_name);
            holder.addressView = (TextView)view.findViewById(R.id.community_address);
            holder.distanceView = (TextView)view.findViewById(R.id.community_distance);
            holder.containerView = view.findViewById(R.id.rl_list_item);

            view.setTag(holder);

        } else {
            holder = (CommunityViewHolder)view.getTag();
        }

        UserAddress address = addresses.get(index);
        // A null or empty community name hides the name view instead of leaving a blank line.
        if (address.getCommunityName() != null && address.getCommunityName().length() > 0) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(address.getCommunityName());
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if(address != null){
            String addressLine = "";
            // The city gets a localized suffix appended, but the address view is shown only when a
            // non-empty street follows; with a city and no street the whole line is hidden.
            if (address.getCity() != null ) {
                //城市
                addressLine += address.getCity() + AppUtils.getSession().getContext().getResources().getString(R.string.city);
            }
            //街道
            if (address.getStreet() != null && address.getStreet().length() > 0) {
                addressLine += address.getStreet();
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(addressLine);
            }else{
                holder.addressView.setVisibility(View.GONE);
            }
        }
        // Needs a non-zero reference point and both coordinates on the address before anything is
        // written to the distance view.
        if (latitude != 0.0 && longitude != 0.0 && address.getLatitude() != null && address.getLongitude() != null) {
            String distanceText = AppUtils.getSession().getContext().getResources().getString(R.string.kilometer);
            holder.distanceView.setText("" + distanceText);
        }

        return view;
    }

    /**
     * Holds the child views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class CommunityViewHolder {
        TextView nameView;
        TextView addressView;
        TextView distanceView;
        View containerView;
    }

}
