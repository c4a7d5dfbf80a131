/*
 * Runs an animation by polling on the main thread. start records the start time and posts onFrame,
 * which reposts itself every 10 ms while running. Each frame turns elapsed time into a fraction
 * through the interpolator and invokes the update callback. At the end of a cycle it either
 * restarts the clock for a repeat, or stops and fires onEnd. getCurrentFrame and getFraction map
 * that fraction onto the int and float pairs set beforehand.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class InterpolatingAnimator extends AnimatorWrapper.AnimatorImpl {
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    private int duration = 200; // Default duration
    private int repeatCount;
    private int repeatsLeft;
    private float fraction;
    private Interpolator interpolator;

    private boolean running;
    private long startTime;
    private AnimatorWrapper.AnimatorImpl.ImplListener listener;
    private AnimatorWrapper.AnimatorImpl.ImplCallback updateListener;
    /**
     * Static and bound to the main looper, so frames and listener calls for every instance run on
     * the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameRunnable = new Runnable() {
        @Override public void run() {
            onFrame();
        }
    };

    @Override public void start() {
        // A second start while running is ignored; a missing interpolator defaults to
        // accelerate-decelerate.
        if (!running) {
            if (interpolator == null) {
                interpolator = new AccelerateDecelerateInterpolator();
            }
            startTime = SystemClock.uptimeMillis();
            repeatsLeft = repeatCount;
            running = true;
            if (listener != null) {
                listener.onStart();
            }
            handler.postDelayed(frameRunnable, 10);
        }
    }

    @Override public boolean isRunning() {
        return running;
    }

    @Override public void setInterpolator(Interpolator i) {
        this.interpolator = i;
    }

    @Override public void setListener(AnimatorWrapper.AnimatorImpl.ImplListener listener) {
        this.listener = listener;
    }

    @Override public void setEndCallback(AnimatorWrapper.AnimatorImpl.ImplCallback listener) {
        this.updateListener = listener;
    }

    @Override public void setIntValues(int start, int end) {
        intValues[0] = start;
        intValues[1] = end;
    }

    @Override public int getCurrentFrame() {
        // Passes the current fraction and the int pair to FloatEvaluator and truncates the result
        // with intValue.
        return new FloatEvaluator().evaluate(getAnimatedValue(), intValues[0], intValues[1]).intValue();
    }

    @Override public void setFloatValues(float start, float end) {
        floatValues[0] = start;
        floatValues[1] = end;
    }

    @Override public float getFraction() {
        return new FloatEvaluator().evaluate(getAnimatedValue(), floatValues[0], floatValues[1]);
    }

    @Override public void setRepeatCount(int count) {
        repeatCount = count;
    }

    /**
     * onCancel fires even when nothing is running, and onEnd is not called.
     */
    @Override public void cancel() {
        running = false;
        handler.removeCallbacks(frameRunnable);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override public float getAnimatedValue() {
        return fraction;
    }

    @Override public long getDuration() {
        return duration;
    }

    private void onFrame() {
        if (running) {
            // linear is not clamped: a frame 205 ms into a 200 ms cycle gives 1.025 before
            // interpolation.
            float linear = (SystemClock.uptimeMillis() - startTime) / (float) duration;
            fraction = interpolator != null ? interpolator.getInterpolation(linear) : linear;
            if (updateListener != null){
                updateListener.invoke();
            }
            if (SystemClock.uptimeMillis() >= (startTime + duration)) {
                // A negative count repeats forever; a positive count N gives N+1 cycles, so 2
                // gives three. Each new cycle starts from the current time, not from the exact end
                // of the previous one.
                if (repeatsLeft != 0) {
                    if (repeatsLeft > 0) {
                        repeatsLeft--;
                    }
                    startTime = SystemClock.uptimeMillis();
                } else {
                    running = false;
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            }
        }
        if (running) {
            handler.postDelayed(frameRunnable, 10);
        }
    }
}
