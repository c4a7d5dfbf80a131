/*
 * Shows the user's saved addresses in a list, or an empty-state text when there are none, and
 * turns clicks into intents sent through the inherited listener. bindData chooses between the list
 * and the empty text and sets the search row's caption to match. Clicking an address sends a new
 * wrapper holding that address. Clicking the top area or the search row puts a close or
 * go-to-search action on the bound entry and sends it. The embedded title view is given the same
 * listener, so its close button reports through the same channel.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsUserAddress;

import java.util.List;

public class ItemDsCommonAddressView extends ItemLinearLayout<WrapperObj<List<CsUserAddress>>> implements View.OnClickListener{
    private View topView;
    private ItemDsDiaCommonTopView topTitleView;
    private TextView emptyText;
    private ListView addressList;
    private List<CsUserAddress> addresses;
    private RelativeLayout searchLayout;
    private TextView searchText;

    public ItemDsCommonAddressView(Context context) {
        super(context);
    }

    public ItemDsCommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsCommonAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // The top area and the title view's close button produce the same close action string, one
        // through onClick below and the other through the title view.
        topView = findChildView(R.id.dia_ds_order_common_address_top_vw);
        topView.setOnClickListener(this);
        topTitleView = (ItemDsDiaCommonTopView) findChildView(R.id.dia_ds_common_title_vw);
        topTitleView.setTitleText(getResources().getString(R.string.cap_ds_common_address));
        // The title view builds the intent for its own close button from this action string.
        topTitleView.setCloseActionStr("com.ds.common.address.dia.close");
        emptyText = (TextView) findChildView(R.id.ds_order_common_address_empty_tv);
        addressList = (ListView) findChildView(R.id.ds_order_common_address_lv);
        searchLayout = (RelativeLayout) findChildView(R.id.ds_order_common_address_search_rl);
        searchLayout.setOnClickListener(this);
        searchText = (TextView) findChildView(R.id.ds_order_common_address_search_tv);
    }

    @Override
    public void bindData(WrapperObj<List<CsUserAddress>> entry) {
        if(entry != null){
            addresses = entry.getData();
            // A null or empty list takes the else branch and shows the empty text, while a null
            // entry leaves everything unchanged.
            if(addresses != null && addresses.size() > 0){
                emptyText.setVisibility(GONE);
                addressList.setVisibility(VISIBLE);
                addressList.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return addresses.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return addresses.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        // The position is used as the id, so items are identified only by their
                        // place in the list.
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if(convertView == null){
                            convertView = LayoutInflater.from(parent.getContext()).inflate(
                                    R.layout.item_ds_common_address,null);
                        }
                        TextView addressText = (TextView) convertView.findViewById(R.id.item_ds_common_address_tv);
                        TextView detailText = (TextView) convertView.findViewById(R.id.item_ds_common_address_detail_tv);
                        CsUserAddress userAddress = addresses.get(position);
                        // The upper line shows the street and the lower line the door number of
                        // the same address.
                        addressText.setText(userAddress.getStreet());
                        detailText.setText(userAddress.getDoorNumber());
                        return convertView;
                    }
                });
                addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A new wrapper is built for each click, so the listener receives the
                        // clicked address itself rather than the bound list.
                        if(listener != null && addresses != null && addresses.size() >= position){
                            WrapperObj<CsUserAddress> entry = new WrapperObj<>();
                            entry.setData(addresses.get(position));
                            entry.setIntent(new Intent("com.ds.common.address.dia.select.address"));
                            listener.onSelectionChanged(entry, true);
                        }
                    }
                });
                // The search row's caption differs depending on whether any addresses exist; the
                // else branch sets the other string.
                searchText.setText(getResources().getString(R.string.cap_ds_common_address_no_match));
            }else{
                searchText.setText(getResources().getString(R.string.cap_ds_common_address_no_address));
                emptyText.setVisibility(VISIBLE);
                addressList.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dia_ds_order_common_address_top_vw){
            if(entry != null && listener != null){
                Intent intent = new Intent("com.ds.common.address.dia.close");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        }else if(v.getId() == R.id.ds_order_common_address_search_rl){
            if(entry != null && listener != null){
                Intent intent = new Intent("com.ds.common.address.dia.goto.search");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        }
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        super.setSelectionListener(listener);
        topTitleView.setSelectionListener(listener);
    }
}
