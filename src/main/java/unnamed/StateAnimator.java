/*
 * Plays an animation on a weakly held view whenever the view's state first matches a registered
 * state set. addStateAnimation builds an ordered list of state-set and animation pairs, and every
 * animation shares one end listener. setTargetView binds the view. updateState then finds the
 * first matching entry, cancels the previous entry's animation and starts the new one when the
 * view is visible. runningAnimation tracks the animation this class started, and the listener
 * clears it when that animation ends.
 */
package unnamed;

import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class StateAnimator {

    /**
     * Searched in insertion order and the first match wins. An empty state set matches every
     * state, so such an entry should be added last.
     */
    private final ArrayList<StateEntry> stateAnimations = new ArrayList<StateEntry>();
    /**
     * Held weakly so this animator does not keep the view alive. getTargetView returns null once
     * the view is collected.
     */
    private WeakReference<View> targetViewRef; // weak reference
    private StateEntry currentEntry = null;

    private Animation runningAnimation = null; // 如果动画执行结束，则置为null
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The identity check stops the end of an older animation from clearing a newer one
            // that has since started.
            if(runningAnimation == animation)
                runningAnimation = null;
        }
    };

    public void addStateAnimation(int stateSet[], Animation animation) {
        StateEntry entry = new StateEntry(stateSet, animation);
        // Replaces any listener already set on the animation, since Animation holds a single
        // listener.
        animation.setAnimationListener(animationListener);
        stateAnimations.add(entry);
    }

    View getTargetView() {
        return targetViewRef == null
                ? null : targetViewRef.get();
    }

    void setTargetView(View view) {
        View current = getTargetView();
        // Passing the same view does nothing. Passing null detaches the current view and leaves no
        // target.
        if (current != view) {
            if (current != null) {
                detachTarget();
            }
            if (view != null) {
                targetViewRef = new WeakReference<View>(view);
            }
        }
    }

    /**
     * Called only when a target exists. It stops animations on the view only if they belong to
     * this animator, then forgets the view, the current entry and the running animation.
     */
    private void detachTarget() {
        View target = getTargetView();
        int count = stateAnimations.size();
        for(int i = 0; i < count; ++i) {
            StateEntry entry = stateAnimations.get(i);
            Animation ani = entry.animation;
            if(target.getAnimation() == ani) { // stop animation
                target.clearAnimation();
            }
        }
        targetViewRef = null;
        currentEntry = null;
        runningAnimation = null;
    }

    void updateState(int[] state) {
        StateEntry entry = null;

        int count = stateAnimations.size();
        for (int i = 0; i < count; ++i) {
            StateEntry temp = stateAnimations.get(i);
            if (StateSet.stateSetMatches(temp.stateSet, state)) {
                entry = temp;
                break;
            }
        }

        // An unchanged match does nothing, so repeated calls with the same state do not restart
        // the animation.
        if (entry != currentEntry) {
            if (currentEntry != null) {
                cancel();
            }

            currentEntry = entry;

            View target = getTargetView();
            if (entry != null && target != null
                    && target.getVisibility() == View.VISIBLE) {
                startEntryAnimation(entry);
            }
        }
    }

    private void startEntryAnimation(StateEntry entry) {
        runningAnimation = entry.animation;
        View target = getTargetView();
        if (target != null) {
            target.startAnimation(runningAnimation);
        }
    }

    private void cancel() {
        if (runningAnimation != null) {
            View target = getTargetView();
            if (target != null && target.getAnimation() == runningAnimation) {
                target.clearAnimation();
            }
            runningAnimation = null;
        }
    }

    /**
     * Unlike cancel, this leaves runningAnimation and currentEntry as they are, so a later
     * updateState with the same state will not restart the animation.
     */
    public void clearRunningAnimation() {
        if (runningAnimation != null) {
            View target = getTargetView();
            if (target != null && target.getAnimation() == runningAnimation) {
                target.clearAnimation();
            }
        }
    }

    static class StateEntry {
        final int[] stateSet;
        final Animation animation;

        private StateEntry(int[] stateSet, Animation animation) {
            this.stateSet = stateSet;
            this.animation = animation;
        }
    }
}
