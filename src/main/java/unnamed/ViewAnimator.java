/*
 * Fluent builder that plays a one-shot entrance animation on a target view. The choices are a fade
 * up from 0.7 alpha, a scale-up from 0.6, or a slide in from the bottom, left or right, over 300
 * ms by default. Settings are collected by the chained setters and applied when start builds and
 * plays an AnimatorSet.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.fennetor.v2.adapter.AnimationType;

/**
 * Helper class to run view animation
 */
public class ViewAnimator {

    private AnimationType animationType = AnimationType.ALPHA;
    private int duration = 300;
    private Interpolator interpolator;
    private Animator animator;
    private View target;

    public ViewAnimator setAnimationType(AnimationType type) {
        animationType = type;
        return this;
    }

    public ViewAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator setTarget(View target) {
        this.target = target;
        return this;
    }

    /**
     * A target has to be set first; without one this throws IllegalArgumentException. Otherwise a
     * new AnimatorSet is built from the current settings.
     */
    public void start() {
        if (animator != null) {
            animator.start();
        } else {
            if (target != null) {
                playAnimation(animationType);
            } else {
                throw new IllegalArgumentException("You must set a target view!");
            }
        }
    }

    private void playAnimation(AnimationType type) {
        AnimatorSet set = new AnimatorSet();
        switch (type) {
            case ALPHA: {
                set.play(ObjectAnimator.ofFloat(target, "alpha", 0.7f, 1));
            }
            break;
            case SCALE: {
                set.playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 0.6f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.6f, 1)
                );
            }
            break;
            case SLIDE_FROM_BOTTOM: {
                // Starts one measured height below its resting place; the measured height is 0
                // before layout, so an unmeasured view does not move.
                set.play(ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), 0));
            }
            break;
            case SLIDE_FROM_LEFT: {
                // Offsets by the root view's full width, negative for the left side; on a
                // 1080-pixel-wide root the view moves from -1080 to 0.
                set.play(ObjectAnimator.ofFloat(target, "translationX", -target.getRootView().getWidth(), 0));
            }
            break;
            case SLIDE_FROM_RIGHT: {
                // Mirror of the left slide: a 1080-pixel root gives a move from 1080 to 0.
                set.play(ObjectAnimator.ofFloat(target, "translationX", target.getRootView().getWidth(), 0));
            }
            break;
        }

        // Without an interpolator the set keeps its default timing.
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        // Set on the AnimatorSet, which applies the duration to each child animator.
        set.setDuration(duration);
        set.start();
    }
}
