/*
 * Row in an address search list. bindData shows the CsUserAddress from the wrapper as a name, a
 * city-plus-street line and an icon chosen by the address tag. A tap attaches the action
 * "com.ds.search.address.item.click" to the inherited entry before passing that entry to the
 * listener.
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

/**
 * 地址搜索 item
 * 
 */
public class ItemDsSearchAddressView extends ItemLinearLayout<WrapperObj<CsUserAddress>> {

    private TextView    nameTv;
    private TextView    descTv;
    private View        iconView;
    private CsUserAddress address;

    public ItemDsSearchAddressView(Context context) {
        super(context);
    }

    public ItemDsSearchAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsSearchAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        nameTv = findChildView(R.id.item_ds_search_address_name_tv);
        descTv = findChildView(R.id.item_ds_search_address_desc_tv);
        iconView = findChildView(R.id.item_ds_search_address_icon_vw);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (entry != null && listener != null) {

                    // The listener receives the inherited entry, not the address field.
                    Intent intent = new Intent("com.ds.search.address.item.click");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsUserAddress> data) {

        if (data != null) {

            address = data.getData();

            if (address != null) {

                nameTv.setText(address.getCommunityName());
                // City and street are joined with no separator between them. For the icon, equals
                // is called on the literal, so a null tag simply gets the normal location icon.
                descTv.setText(address.getCity() + address.getStreet());
                // 标签 "-1" 表示当前位置
                iconView.setBackgroundResource("-1".equals(address
                        .getTag()) ? R.drawable.ds_search_now_loc_icon
                        : R.drawable.ds_search_loc_icon);
            }
        }
    }

}
