/*
 * Adapts a pluggable AnimatorImpl to a public animation API, forwarding every value, timing and
 * control call to the one backend given at construction. The backend's callbacks take no
 * arguments, so setListener and setEndCallback wrap the caller's AnimatorListener or Callback2 in
 * an impl-level adapter that passes this wrapper as the animation argument when the event fires.
 * Passing null to either setter forwards null to the backend rather than an adapter.
 */
package unnamed;

import android.view.animation.Interpolator;

public class AnimatorWrapper {

	/**
	 * Backend contract behind every public method of the wrapper. Its nested callback types carry
	 * no animation argument, which keeps the backend unaware of the wrapper that owns it.
	 */
	abstract static class AnimatorImpl {
		abstract void setFloatValues(float from, float to);
		abstract float getAnimatedValue();

		abstract void setIntValues(int from, int to);
		abstract int getCurrentFrame();

		abstract long getDuration();

		abstract void setInterpolator(Interpolator value);

		abstract void start();
		abstract void cancel();
		abstract boolean isRunning();
		abstract float getFraction();
		abstract void setEndCallback(ImplCallback callback);
		abstract void setListener(ImplListener listener);
		interface ImplCallback {
			void invoke();
		}
		abstract void setRepeatCount(int count);
		interface ImplListener {
			void onStart();
			void onEnd();
			void onCancel();
		}
	};
	/**
	 * Final and set once, so every call on one wrapper reaches the same backend for the wrapper's
	 * whole life.
	 */
	private final AnimatorImpl animator;


	/**
	 * Package-private, so only code in this package can pair a wrapper with a backend.
	 */
	AnimatorWrapper(AnimatorImpl animator) {
		this.animator = animator;
	}

	public void start() {
		animator.start();
	}

	public boolean isRunning() {
		return animator.isRunning();
	}

	public void setInterpolator(Interpolator value) {
		animator.setInterpolator(value);
	}

	/**
	 * Each call hands the backend a new adapter; the anonymous class captures both the caller's
	 * listener and this wrapper, so events report the wrapper, not the backend.
	 */
	public void setListener(final AnimatorListener listener) {
		if (listener != null) {
			animator.setListener(new AnimatorImpl.ImplListener() {
				@Override
				public void onStart() {
					listener.onStart(AnimatorWrapper.this);
				}

				@Override
				public void onEnd() {
					listener.onEnd(AnimatorWrapper.this);
				}

				@Override
				public void onCancel() {
					listener.onCancel(AnimatorWrapper.this);
				}
			});
		} else {
			animator.setListener(null);
		}
	}

	/**
	 * Same adapter pattern as setListener: the backend's argument-free invoke becomes onFinish
	 * with this wrapper as the argument.
	 */
	public void setEndCallback(final Callback2 callback) {
		if (callback != null) {
			animator.setEndCallback(new AnimatorImpl.ImplCallback() {
				@Override
				public void invoke() {
					callback.onFinish(AnimatorWrapper.this);
				}
			});
		} else {
			animator.setEndCallback(null);
		}
	}

	public void setIntValues(int from, int to) {
		animator.setIntValues(from, to);
	}

	public int getCurrentFrame() {
		return animator.getCurrentFrame();
	}

	public float getFraction() {
		return animator.getFraction();
	}

	public void setRepeatCount(int count) {
		animator.setRepeatCount(count);
	}

	public void setFloatValues(float from, float to) {
		animator.setFloatValues(from, to);
	}

	public float getAnimatedValue() {
		return animator.getAnimatedValue();
	}

	public void cancel() {
		animator.cancel();
	}

	public long getDuration() {
		return animator.getDuration();
	}


	public interface AnimatorListener {
		void onStart(AnimatorWrapper animation);
		void onEnd(AnimatorWrapper animation);
		void onCancel(AnimatorWrapper animation);
	}

	/**
	 * No-op implementation of all three events, so a subclass overrides only the ones it needs.
	 * The protected constructor allows creation only through a subclass or from this package.
	 */
	public static class AnimatorListenerAdapter implements AnimatorListener {
		protected AnimatorListenerAdapter() {
		}

		@Override
		public void onStart(AnimatorWrapper animation) {}

		@Override
		public void onEnd(AnimatorWrapper animation) {}

		@Override
		public void onCancel(AnimatorWrapper animation) {}
	}

	public interface Callback2 {
		void onFinish(AnimatorWrapper animator);
	}

	interface WrapperProvider {
		AnimatorWrapper get();
	}
}
