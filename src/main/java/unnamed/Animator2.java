package unnamed;

import java.util.ArrayList;

/**
 * Minimal animator base. start and cancel do nothing, and listeners are kept in a lazily created
 * list that clones copy.
 */
public abstract class Animator2 implements Cloneable
{
	/**
	 * Null until the first addListener, and reset to null by removeAllListeners.
	 */
	ArrayList<AnimatorListener> listeners=null;	
    @Override
    public Object clone() {        
    	return copyAnimator();
    }
    
    public void start(){};
    public void cancel(){};
    
    /**
     * <p>Adds a listener to the set of listeners that are sent events through the life of an
     * animation, such as start, repeat, and end.</p>
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public void addListener(AnimatorListener listener) {
        // Duplicates are kept: adding the same listener twice stores it twice.
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }
    
    
    /**
     * Removes all listeners from this object.
     */
    public void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }
    
    
    
    public static interface AnimatorListener {
    	/**
         * <p>Notifies the start of the animation.</p>
         *
         * @param animation The started animation.
         */
        void onAnimationStart(Animator2 animation);

        /**
         * <p>Notifies the end of the animation.</p>
         *
         * @param animation The animation which reached its end.
         */
        void onAnimationEnd(Animator2 animation);

        /**
         * <p>Notifies the cancellation of the animation.</p>
         *
         * @param animation The animation which was canceled.
         */
        void onAnimationCancel(Animator2 animation);

        /**
         * <p>Notifies the repetition of the animation.</p>
         *
         * @param animation The animation which was repeated.
         */
        void onAnimationRepeat(Animator2 animation);
    }
    
    
    
    
    /**
     * Shallow clone, but the copy gets its own list holding the same listener objects. Without the
     * new list, adding or removing on one animator would change the other.
     */
    public  Animator2 copyAnimator() {
        try {
        	Animator2  animCopy = (Animator2 ) super.clone();
        	
        	if (listeners != null) {
            	final ArrayList<AnimatorListener> oldListeners = listeners;
                animCopy.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                	animCopy.listeners.add(oldListeners.get(i));
                }
        	}
            return animCopy;
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone() cannot throw here.
            throw new AssertionError();
        }
    }
}
