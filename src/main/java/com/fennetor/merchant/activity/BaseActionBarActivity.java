package com.fennetor.merchant.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant.R;

import unnamed.ActionIconRunnable;
import unnamed.ActionTextRunnable;
import unnamed.ActivityStack;
import unnamed.BackClickListener;
import unnamed.TitleTextRunnable;

/**
 * Base screen with a shared custom action bar: title, right-hand icon and text, and a back button.
 * Each instance registers itself with the app-wide ActivityStack while it is alive.
 */
public class BaseActionBarActivity extends AppCompatActivity {
	ActionBar actionBar = null;
	TextView tvTitle = null;
	public ImageView ivIcon;
	public TextView tvRight;
	private ProgressDialog progressDialog = null;
	private Toast toast;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// One toast is reused, so each new message replaces the text of the previous one instead
		// of queueing another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		View view = getLayoutInflater().inflate(R.layout.activity_action_bar, null);		
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		View btnBack = view.findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new BackClickListener(this));
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// tvTitle, ivIcon and tvRight point into this inflated view, so they only appear once it
		// becomes the custom view.
		actionBar.setCustomView(view);
		
		ActivityStack.getInstance().addActivity(this);
	}
	
	/**
	 * Removes the registration made in onCreate so the ActivityStack does not keep a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	public void finishActivity() {
		finish();
	}
	
	/**
     * Show the progress dialog with the default processing message
     */
    public void showDefaultProgress() {
        showProgress(getString(R.string.progress_processing));
    }

    /**
     * Show a progress dialog with a progress message
     * @param msg message
     */
    public void showProgress(String msg) {
        // The dialog is created once and reused. Its message is only set here, so a later call
        // with another message still shows the first one until dismissProgress drops the dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        // Not shown while the activity is finishing, and not shown a second time while already
        // visible.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }
    
    public void showToast(String message) {
    	toast.setText(message);
    	toast.show();
    }
    
    /**
     * Show a progress dialog with a progress message
     * @param msg message
     * @param cancelable whether cancelable or not
     */
    public void showCancelableProgress(String msg, boolean cancelable) {
        // Shares the dialog with showProgress. If one already exists, msg and cancelable are
        // ignored.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(cancelable);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismiss the progress dialog being shown
     */
    public void dismissProgress() {
        // The dialog is only dropped when it was showing and the activity is not finishing.
        // Otherwise the old instance and its message are kept for the next show call.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
        	progressDialog.dismiss();
        	progressDialog = null;
        }
    }
    
    protected void setActionButton(final int resourceId,
            final View.OnClickListener listener) {
        // Posted to the UI thread so these setters can be called from background tasks.
        this.runOnUiThread(new ActionIconRunnable(this, resourceId, listener));
    }
    
    public void setActionButtonText(final String text,
            final View.OnClickListener listener) {
        this.runOnUiThread(new ActionTextRunnable(this, text, listener));
    }
	
	public void setTitleAsync(final String title) {
        this.runOnUiThread(new TitleTextRunnable(this, title));
    }
	
	public void setTitleText(String title) {
		// A null title is ignored. tvTitle is only null before onCreate has run.
		if (title != null && tvTitle != null) {
			tvTitle.setText(title);
		}
	}
}
