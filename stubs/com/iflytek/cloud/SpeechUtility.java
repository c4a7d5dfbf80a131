/*
 * Stand-in for the iFlytek speech SDK, which is not served here: the SDK set-up, which keeps the
 * parameters it is given.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(context, params);
    }
}
