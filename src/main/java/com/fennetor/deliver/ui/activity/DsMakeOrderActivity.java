/*
 * Hosts the order-creation tabs. onCreate sets the VM policy, styles a white top bar and starts
 * the tab view, using the "pageIndex" extra as the start tab and an optional "one_more_order"
 * parcel. The back key and handleBack both open a leave-confirmation dialog with this activity as
 * its listener. onSelectionChanged dismisses the dialog on the cancel action, and on the ok action
 * dismisses it and finishes.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsOneMoreOrder;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.widget.OrderTabView;

@ContentView(R.layout.ac_make_order)
public class DsMakeOrderActivity extends ParentActivity implements SelectionListener<Entry> {

    @Bind(R.id.make_order_tab_vw)
    OrderTabView mTabView;

    private Dialog mLeaveDia ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Installs a VM policy with no detections, replacing the one already in effect, including
        // the platform's default file URI exposure check from API 24.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT>=24) {
            builder.detectFileUriExposure();
        }
        // Start tab; 0 when the extra is absent.
        int index = getIntent().getIntExtra("pageIndex",0);

        topBarEntry.setBgColor(getResources().getColor(com.lib.ui.R.color.white)).setStatusBgColor(getResources().getColor(com.lib.ui.R.color.white)).setBackRes(R.drawable.back_black);
        setTopBarByEntry();
        setupStatusBarUi();
        closeSwipeBackLayout();
        // When a "one_more_order" order is passed, the tabs are set up with it; otherwise they
        // start empty at the given index.
        CsOneMoreOrder csOneMoreOrder = (CsOneMoreOrder)getIntent().getParcelableExtra("one_more_order");
        if(csOneMoreOrder != null){
            mTabView.setupWithOrder(getSupportFragmentManager(),index,csOneMoreOrder);
        }else{
            mTabView.setup(getSupportFragmentManager(),index);
        }
    }


    @Override
    public void handleBack() {
        // The dialog reference is kept so onSelectionChanged can dismiss it.
        mLeaveDia = DialogController.showNormalDialog(this,new WrapperObj().setData(getString(R.string.cap_ds_make_sure_leave)),com.fennetor.merchant2.R.layout.ds_dialog_normal,this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true ;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleBack();
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean addToSelection) {
        if(entry != null){
            String action = entry.getIntent().getAction();
            if(!TextUtils.isEmpty(action) && entry instanceof WrapperObj){
                if("com.normal.dia.cancle".equals(action)){
                    if(mLeaveDia != null && mLeaveDia.isShowing()){
                        mLeaveDia.dismiss();
                    }
                }
                if("com.normal.dia.ok".equals(action)){
                    if(mLeaveDia != null && mLeaveDia.isShowing()){
                        mLeaveDia.dismiss();
                    }
                    finish();
                }

            }

        }
    }
}
