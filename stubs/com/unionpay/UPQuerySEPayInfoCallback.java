/*
 * Stand-in for the UnionPay payment SDK, which is not served here: the answer to the query for a
 * device pay (SE pay) option.
 */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String status, String type, int cardNumber, Bundle info);

    void onError(String tn, String resultCode, String errorCode, String errorDesc);
}
