/*
 * Shows one deliverer in the merchant's own list (photo, name, id, order count and quality level)
 * plus a button whose colour, background and label depend on the deliverer's status. initViews
 * wires only that button, not the row, to a click handler. bindData fills the views and caches the
 * record so the handler can read it. A button tap builds a fresh Entry that packs the id and
 * status into its colour-string slot, adds an Intent whose action names the event, and passes it
 * to the inherited listener.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantMineDeliver;
import com.welrotra.FenneTorApp;

public class ItemDsMyDeliverView extends ItemLinearLayout<WrapperObj<CsMerchantMineDeliver>> {

    private SimpleDraweeView headView;
    private TextView nameView;
    private TextView idView;
    private TextView amountView;
    private TextView levelView;
    private TextView shieldView; //4:屏蔽

    /**
     * Set by bindData and read by the button handler; stays null until a non-null record has been
     * bound.
     */
    private CsMerchantMineDeliver deliver;

    public ItemDsMyDeliverView(Context context) {
        super(context);
    }

    public ItemDsMyDeliverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsMyDeliverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        headView = findChildView(R.id.item_ds_head_sdv);
        nameView = findChildView(R.id.item_ds_name_tv);
        idView = findChildView(R.id.item_ds_id_tv);
        amountView = findChildView(R.id.item_ds_amount_tv);
        levelView = findChildView(R.id.item_ds_level_tv);
        shieldView = findChildView(R.id.item_ds_shield_tv);
        shieldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any data is bound, or while no listener is attached, do nothing.
                if (deliver == null || listener == null) return;
                Intent intent = new Intent("com.ds.my.deliver.item.click");
                Entry iEntry = new Entry();
                // Two values share one string, e.g. id 57 and status 4 give "57,4", so a receiver
                // splits on the comma to recover both.
                iEntry.setColorStr(deliver.getId() + "," + deliver.getStatus());
                iEntry.setIntent(intent);
                listener.onSelectionChanged(iEntry, true);
            }
        });

    }

    @Override
    public void bindData(WrapperObj<CsMerchantMineDeliver> entry) {

        if (entry != null) {
            deliver = entry.getData();
            if (deliver != null) {
                FrescoUtil.displayImage(deliver.getSmallPhotoUrl(), headView);
                nameView.setText(deliver.getName());
                // Format strings come from the application instance's resources, not from this
                // view's context.
                idView.setText(String.format(FenneTorApp.getInstance().getString(R.string.cap_ds_my_delivers_id), deliver.getId()));
                // A null order count or quality is formatted as 0 instead of passing null into the
                // format.
                amountView.setText(String.format(
                        FenneTorApp.getInstance().getString(R.string.cap_ds_my_delivers_amount), deliver.getOrderNumber() == null ? 0 : deliver.getOrderNumber()));
                levelView.setText(String.format(
                        FenneTorApp.getInstance().getString(R.string.cap_ds_my_delivers_level), deliver.getQuality() == null ? 0 : deliver.getQuality()));
                // Status 4 selects the grey style and the first fixed label, and any other status
                // selects the white-on-yellow style. Both branches set colour, background and text
                // together, so a rebind with a different status fully replaces the previous look.
                if (deliver.getStatus() == 4) {
                    shieldView.setTextColor(getResources().getColor(com.fennetor.huanxin.R.color.gray_normal));
                    shieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.e8e8e8_radius_3));
                    shieldView.setText("已屏蔽");
                } else {
                    shieldView.setTextColor(getResources().getColor(com.lib.ui.R.color.white));
                    shieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_radius_3));
                    shieldView.setText("屏蔽他");
                }
            }
        }

    }

}
