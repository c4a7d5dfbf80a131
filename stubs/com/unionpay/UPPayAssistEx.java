/*
 * Stand-in for the UnionPay payment SDK, which is not served here. It is a billing stand-in that
 * answers unpaid: a payment started with startPay or startSEPay ends, on the main looper, in the
 * calling activity's onActivityResult with the extra "pay_result" = "cancel" (RESULT_CANCELED).
 * No device pay option exists, so the SE pay query answers onError. Only a test may make the next
 * payment end as made, with setNextResultForTest("success"); nothing in the app calls it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** The request code a payment's result comes back with. */
    private static final int REQUEST_CODE_PAY = 10;

    private static final String UNPAID = "cancel";

    private static String nextResult = UNPAID;

    /** For tests only: the pay_result the next payment ends with; later payments are unpaid again. */
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }

    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, "fail", "SE_PAY_UNAVAILABLE", "no device pay on this host");
            }
        });
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        endPayment(activity);
    }

    public static void startSEPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        endPayment(activity);
    }

    private static void endPayment(final Activity activity) {
        final String result = nextResult;
        nextResult = UNPAID;
        // Unlike UnionPay, which opens its payment screen and returns the result when that screen
        // closes, no screen is shown here: the activity is never paused, and its onActivityResult
        // is called by reflection on a later main-looper turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("pay_result", result);
                int resultCode = "success".equalsIgnoreCase(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAY, resultCode, data);
                } catch (InvocationTargetException e) {
                    // What the activity's own onActivityResult threw goes on as it was.
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot return the payment result", e);
                }
            }
        });
    }
}
