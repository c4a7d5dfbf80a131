/*
 * Shows recharge records by overriding the load type, which also switches the empty-state text to
 * the recharge label.
 */
package com.fennetor.deliver.ui.fragment.transaction;

import com.fennetor.protocol.CsMerchantMoneyUpdateLogRequest;

public class TransactionRechargeFragment extends TransactionBaseFragment {
    @Override
    protected CsMerchantMoneyUpdateLogRequest.Type getLoadType() {
        return CsMerchantMoneyUpdateLogRequest.Type.TOTAL_RECHARGE;
    }
}
