/*
 * Shows one user address row (street, door number, contact name and contact phone) and reports
 * taps on the whole row. The base class runs initViews to look up the four text views and attach
 * the row click handler, and bindData then fills them from the wrapped CsUserAddress. A tap tags
 * the inherited entry with an Intent whose action names the event and hands it to the inherited
 * selection listener.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsUserAddress;

public class ItemDsMerchantAddressView extends ItemLinearLayout<WrapperObj<CsUserAddress>> {

    private TextView streetView;
    private TextView doorView;
    private TextView nameView;
    private TextView phoneView;

    private CsUserAddress address;

    public ItemDsMerchantAddressView(Context context) {
        super(context);
    }

    public ItemDsMerchantAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsMerchantAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        streetView = findChildView(R.id.item_ds_merchant_address_tv);
        doorView = findChildView(R.id.item_ds_merchant_detail_address_tv);
        nameView = findChildView(R.id.item_ds_merchant_address_name_tv);
        phoneView = findChildView(R.id.item_ds_merchant_address_phone_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the inherited entry and listener must be set, or the tap is ignored; the
                // same entry object is reused, so its Intent is replaced on every tap.
                if (entry != null && listener != null) {
                    Intent intent = new Intent("com.ds.address.item.click");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsUserAddress> entry) {
        // A null wrapper or null address leaves the text views showing whatever they showed
        // before.
        if (entry != null) {
            address = entry.getData();
            if (address != null) {
                streetView.setText(address.getStreet());
                doorView.setText(address.getDoorNumber());
                nameView.setText(address.getContactName());
                phoneView.setText(address.getContactPhone());
            }
        }
    }

}
