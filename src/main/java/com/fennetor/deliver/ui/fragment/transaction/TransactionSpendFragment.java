/*
 * Returns the same load type as the base default, so it behaves exactly like the base fragment.
 */
package com.fennetor.deliver.ui.fragment.transaction;

import com.fennetor.protocol.CsMerchantMoneyUpdateLogRequest;

public class TransactionSpendFragment extends TransactionBaseFragment {
    @Override
    protected CsMerchantMoneyUpdateLogRequest.Type getLoadType() {
        return CsMerchantMoneyUpdateLogRequest.Type.TOTAL_PAY;
    }
}
