/*
 * Supplies load type 2, which DsMyOrderBaseFragment passes to searchDeals with the date range.
 */
package com.fennetor.deliver.ui.fragment.mine;

/**
 * Desc:跑腿订单->已完成订单列表
 */
public class DsMyFinishedFragment extends DsMyOrderBaseFragment {
    @Override
    protected byte getLoadType() {
        return 2;
    }
}
