package com.fennetor.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.fennetor.merchant2.R;

/**
 * Plays a raw sound resource a set number of times while vibrating. Each start command stops any
 * current playback and starts vibration and sound again. A completion listener counts the plays
 * and stops the service after the last one, and onDestroy cancels the vibration.
 */
public class PlayNoticeService extends Service {

    private String logTag = "PlayNoticeService";

    private Vibrator vibrator;


    private MediaPlayer mediaPlayer;
    /**
     * The playCount field is kept between starts, so an intent without "playCount" reuses the
     * previous value.
     */
    private int playCount = 0;
    private int completedCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        Log.e(logTag, "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(logTag, "onStartCommand");

        // A sticky restart delivers a null intent, which is passed to the default handling without
        // playing anything.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Log.e(logTag, "intent = " + intent);
        // If no "raw" extra is given, the silent resource is used.
        int rawResourceId = intent.getIntExtra("raw", R.raw.silent);
        playCount = intent.getIntExtra("playCount", playCount);
        playSound(rawResourceId);

        return START_STICKY;
    }

    private void startVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern has playCount+1 entries that alternate 100 ms and 500 ms. With playCount 2
        // it is {100, 500, 100}. A repeat index of playCount loops from the last entry until
        // cancel() is called.
        long[] pattern = new long[playCount + 1];
        for (int i = 0; i < pattern.length; i++) {
            if (i % 2 == 0) {
                pattern[i] = 100L;
            } else {
                pattern[i] = 500L;
            }
        }

        // 开始震动, 参数2表示直接从指定的位置开始重复(从0开始计算)
        vibrator.vibrate(pattern, playCount);
    }

    private void playSound(int rawResourceId) {
        startVibration();
        mediaPlayer = MediaPlayer.create(this, rawResourceId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                completedCount++;
                // With playCount 3 and completedCount starting at 0, the first and second
                // completions restart the sound. The third completion releases the player and
                // stops the service.
                if (completedCount < playCount) {
                    // 重头开始播放
                    mp.start();
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopSelf();
                }
            }
        });
        mediaPlayer.start();

    }

    @Override
    public void onDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
        }

        // Stops vibration and playback when the service is torn down, including by stopSelf after
        // the final play.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Log.d(logTag, "onDestroy");
    }
}
