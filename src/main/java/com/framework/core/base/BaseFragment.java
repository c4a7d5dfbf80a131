/*
 * Base support-library fragment whose subclasses build their view through init. init records the
 * host activity and the Controller singleton, hides the soft keyboard on the host window, inflates
 * the layout, injects views with ViewUtils, and then calls setupView, setupData and sendRequest in
 * turn. The overridden lifecycle callbacks only log and delegate to the superclass.
 */
package com.framework.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.framework.core.ViewUtils;
import com.framework.core.event.recever.EventReceiver;
import com.framework.core.log.MyLogger;
import com.taltalor.base.Controller;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,ResponseHandler,EventReceiver{
	
	protected MyLogger logger = MyLogger.getLogger();
	protected Context mContext;
	protected Controller mController = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.d("--onCreate ---Current Fragment ==" + this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		logger.d("--onAttach ---Current Fragment ==" + this);
		super.onAttach(activity);
	}
	@Override
	public void onDestroy() {
		logger.d("--onDestroy ---Current Fragment ==" + this);
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		logger.d("--onDestroyView ---Current Fragment ==" + this);
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		logger.d("--onDetach ---Current Fragment ==" + this);
		super.onDetach();
	}
	@Override
	public void onPause() {
		logger.d("--onPause ---Current Fragment ==" + this);
		super.onPause();
	}
	@Override
	public void onResume() {
		logger.d("--onResume ---Current Fragment ==" + this);
		super.onResume();
	}
	
	protected abstract void setupView(View container);
	
	protected abstract void setupData();
	
	protected abstract void sendRequest();
	
	protected abstract void doRefresh();
	
	/**
	 * Root of the inflated layout; init sets it and passes it to setupView.
	 */
	protected View mContainerView;
	
	/**
	 * getActivity() must be non-null here, so init can only be called while the fragment is
	 * attached to an activity.
	 */
	protected View init(int layoutResID,ViewGroup container){
		mContext = getActivity();
		mController = Controller.getInstance();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// attachToRoot is false, so the inflated view is not added to container and can be
		// returned to the fragment framework, which attaches it itself.
		mContainerView = LayoutInflater.from(mContext).inflate(layoutResID, container,false);
		ViewUtils.inject(this,mContainerView);
		setupView(mContainerView);
		setupData();
		sendRequest();
		return mContainerView;
	}
	
	protected final String STRING_PARAM = "string_param";
	protected final String STRING_WPARAM = "string_wparam";
	protected final String STRING_DWPARAM = "string_dwparam";
}
