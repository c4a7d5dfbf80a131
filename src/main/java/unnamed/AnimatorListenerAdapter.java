package unnamed;

/**
 * Empty bodies for all four callbacks, so subclasses override only the events they need.
 */
public abstract class AnimatorListenerAdapter implements Animator2.AnimatorListener {

    /**
     * <p>Notifies the cancellation of the animation.</p>
     *
     * @param animation The animation which was canceled.
     */
    @Override
    public void onAnimationCancel(Animator2 animation){};
    /**
     * <p>Notifies the start of the animation.</p>
     * 
     * @param animation The started animation.
     */
    @Override
    public  void onAnimationStart(Animator2 animation) {}

    /**
     * <p>Notifies the repetition of the animation.</p>
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public void onAnimationRepeat(Animator2 animation) {}
    /**
     * <p>Notifies the end of the animation.</p>
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public void onAnimationEnd(Animator2 animation){};
    
    
}
