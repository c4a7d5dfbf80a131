/*
 * Supplies load type 1, which DsMyOrderBaseFragment passes to searchDeals with the date range.
 */
package com.fennetor.deliver.ui.fragment.mine;

/**
 * Desc:个人中心->我的订单->正在进行列表
 */
public class DsMyProcessingFragment extends DsMyOrderBaseFragment {

    @Override
    protected byte getLoadType() {
        return 1;
    }
}
