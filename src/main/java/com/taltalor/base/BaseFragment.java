/*
 * Base fragment that logs the fragment's identity at each lifecycle callback and offers one init
 * helper for subclasses to build their view. init takes the hosting activity as context, fetches
 * the shared Controller, hides the soft keyboard, inflates the layout and injects views. It then
 * calls setupView, setupData and sendRequest in that order and returns the root view. Subclasses
 * supply those hooks and doRefresh, and provide onClick, which this abstract class declares
 * through View.OnClickListener but does not implement.
 */
package com.taltalor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import unnamed.AppLogger;
import unnamed.ToastRequestSender.LifecycleListener;
import unnamed.ViewInjector;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, LifecycleListener {

	/**
	 * Assigned from getActivity() inside init, so it stays null until init has run.
	 */
	protected Context mContext;

	protected View rootView;

	protected AppLogger logger = AppLogger.getInstance();

	/**
	 * Also assigned only in init, so it is null before then.
	 */
	protected Controller mController = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.log((Object) ("--onCreate ---Current Fragment ==" + this));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		logger.log((Object) ("--onAttach ---Current Fragment ==" + this));
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		logger.log((Object) ("--onDestroy ---Current Fragment ==" + this));
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		logger.log((Object) ("--onDestroyView ---Current Fragment ==" + this));
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		logger.log((Object) ("--onDetach ---Current Fragment ==" + this));
		super.onDetach();
	}

	@Override
	public void onPause() {
		logger.log((Object) ("--onPause ---Current Fragment ==" + this));
		super.onPause();
	}

	@Override
	public void onResume() {
		logger.log((Object) ("--onResume ---Current Fragment ==" + this));
		super.onResume();
	}

	/**
	 * Must run while the fragment is attached, because getActivity() is dereferenced for its
	 * window. The layout is inflated with attachToRoot false, so the caller has to hand the
	 * returned view back to the fragment machinery, for example from onCreateView.
	 */
	protected View init(int resLayout, ViewGroup container) {
		mContext = getActivity();
		mController = Controller.getInstance();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		rootView = LayoutInflater.from(mContext).inflate(resLayout, container,
				false);
		// Injection runs before the hooks, so whatever it binds from rootView is in place when
		// setupView runs.
		ViewInjector.inject(this, rootView);
		// View setup comes before data setup, and the request goes last so it starts only once the
		// view and data are ready.
		setupView(rootView);
		setupData();
		sendRequest();

		return rootView;
	}

	protected abstract void setupView(View rootView);

	protected abstract void setupData();

	protected abstract void sendRequest();

	/**
	 * Not called anywhere in this class; each subclass decides what a refresh does.
	 */
	protected abstract void doRefresh();

}
