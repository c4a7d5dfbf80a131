/*
 * Supplies load type -1, which DsMyOrderBaseFragment passes to searchDeals with the date range.
 */
package com.fennetor.deliver.ui.fragment.mine;

/**
 * ClassName: DsMyHasCancelledFragment
 * Description: 个人中心->跑腿订单->已取消订单列表
 */
public class DsMyHasCancelledFragment extends DsMyOrderBaseFragment {
    @Override
    protected byte getLoadType() {
        return -1;
    }
}
