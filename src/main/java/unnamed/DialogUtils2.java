/*
 * Shows two kinds of AlertDialog on an Activity's UI thread, so callers may invoke them from any
 * thread. The first is a list picker whose taps report the item's index to a
 * DialogInterface.OnClickListener, optionally under a custom title view. The second is a bottom
 * sheet with an optional image and two share buttons that report 0 or 1 to the listener. Both do
 * nothing when the activity is null, and the list dialog also does nothing when it has no items.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennetor.merchant2.R;

import java.util.List;

public class DialogUtils2 {
	
    /**
     * The title is shown in the normal color; a null or empty title shows no title at all, which
     * is how showListDialog gets an untitled list.
     */
    public static void showTitledListDialog(final Activity activity,String title,
            List<String> items, final DialogInterface.OnClickListener listener) {
        showListDialogImpl(activity, false, title, items, listener);
    }
    public static void showListDialog(Activity activity,
            List<String> items, final DialogInterface.OnClickListener listener) {
    	showTitledListDialog(activity,null, items, listener);
    }
	
	
	/**
	 * warningTitle colors the title with warning_red; it has no effect without a title.
	 */
	public static void showListDialogImpl(final Activity activity,
			final boolean warningTitle, final String title, final List<String> items,
			final DialogInterface.OnClickListener listener) {
		if (items == null || items.size() == 0) {
			return;
		}
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// The listener receives the dialog and the tapped item's index in items.
				builder.setItems(items.toArray(new String[] {}), listener);
				if (title != null && title.length() > 0) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.common_custom_alert_dialog_title, null);
					TextView titleView = (TextView)view.findViewById(com.lib.ui.R.id.alertTitle);
					titleView.setText(title);
					if(warningTitle) {
						titleView.setTextColor(activity.getResources().getColor(R.color.warning_red));
					}
					builder.setCustomTitle(view);
				}
				final AlertDialog dialog = builder.create();
				// Tapping outside dismisses the dialog without calling the listener.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}
	
	
	public static void showShareDialog(final Activity activity,final String imageUrl,
			final DialogInterface.OnClickListener listener) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_TRADITIONAL);
				// show() comes before the window's content is replaced, because AlertDialog sets
				// up its own layout when first shown and would otherwise override the custom view.
				final AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				android.view.Window window = dialog.getWindow();
				View view=LayoutInflater.from(activity).inflate(R.layout.common_share_dialog,null);
				View cancle = view.findViewById(R.id.share_dialog_cancle_btn);
				View wx=view.findViewById(R.id.share_dialog_wx_tv);
				View pyq=view.findViewById(R.id.share_dialog_pyq_tv);
				ImageView topImage=(ImageView)view.findViewById(R.id.share_dialog_top_iv);
				// With no image URL the top image is hidden; otherwise Glide loads it and caches
				// both source and resized versions on disk.
				if(TextUtils.isEmpty(imageUrl)){
					topImage.setVisibility(View.GONE);
				}else{
					topImage.setVisibility(View.VISIBLE);
						Glide.with(activity).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(topImage);

				}
				
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				wx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The first share button passes 0 and the second passes 1; if the
							// listener throws, the exception is printed and the dialog stays open.
							listener.onClick(dialog, 0);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				pyq.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							listener.onClick(dialog, 1);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				window.setContentView(view);
				// Full width and content height with no decor padding, docked at the bottom with
				// the shareanim window animation, so the sheet spans edge to edge.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				window.getDecorView().setPadding(0, 0, 0, 0);
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.shareanim);
			}
		});
	}

	

	

}
