/*
 * Stand-in for the iFlytek speech SDK, which is not served here: text to speech without audio. It keeps
 * the parameters it is given; startSpeaking tells the listener on the main looper that speaking
 * began and then completed, and stopSpeaking drops what of that has not been told yet. The init
 * listener is told on the main looper that the synthesizer is ready (code 0).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();

    private SpeechSynthesizer(Context context) {
        this.context = context;
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return synthesizer;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * Unlike the SDK, which also reports buffer and speaking progress while it talks, only
     * onSpeakBegin and then onCompleted(null) are ever called here.
     */
    public void startSpeaking(String text, final SynthesizerListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(null);
            }
        });
    }

    public void stopSpeaking() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
