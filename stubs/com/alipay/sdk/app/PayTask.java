/*
 * Stand-in for the Alipay app-payment SDK (com.alipay.sdk, not served): a billing stand-in.
 * It takes no payment and answers every order as not paid (resultStatus 6001, cancelled).
 * Only a test may set another answer, through setNextResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={not paid};result={}";

    private static String nextResult;

    /**
     * The activity is ignored in this stub, unlike the real SDK, which uses it to show its payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests: the answer of the next pay call, in the SDK's "resultStatus={..};memo={..};
     * result={..}" form. After that call the answer is unpaid again.
     */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Runs on a worker thread in the app, as the SDK's pay does.
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
