/*
 * Order list tab using load type 3, the same as the parent's default.
 */
package com.fennetor.deliver.ui.fragment.main;

/**
 * 配送员
 * 待支付的订单
 */
public class DsMainWaitPayFragment extends DsMainOrderBaseFragment {

    @Override
    protected byte getLoadType(){
        return 3;
    }
}
