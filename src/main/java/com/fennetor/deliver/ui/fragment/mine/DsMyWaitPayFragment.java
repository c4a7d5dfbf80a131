/*
 * Supplies load type 3, which DsMyOrderBaseFragment passes to searchDeals with the date range.
 */
package com.fennetor.deliver.ui.fragment.mine;

/**
 * Desc:个人中心->我的订单->待支付列表
 */
public class DsMyWaitPayFragment extends DsMyOrderBaseFragment {
    @Override
    protected byte getLoadType() {
        return 3;
    }
}
