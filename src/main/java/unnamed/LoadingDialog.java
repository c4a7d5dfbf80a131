/*
 * Shows a loading dialog with an animated GIF and an optional message. The back key cancels it,
 * but touches outside do not. setAdjustInput must be called before show for its soft keyboard
 * request to apply, and setMessage hides the text view entirely when given empty text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennetor.merchant2.R;

public class LoadingDialog extends Dialog {
    private ImageView progressView;
    private TextView messageView;
    /**
     * When true, show asks for the soft keyboard to be visible.
     */
    private boolean adjustInput = false;

    public LoadingDialog(Context context) {
        super(context, R.style.LQ_Theme_Dialog);
        setContentView(R.layout.common_dialog_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(com.lib.core.R.id.text);
        progressView = (ImageView) findViewById(R.id.progress);
        // Glide plays the GIF into the progress view, with SOURCE caching keeping the original
        // data on disk.
        Glide.with(context).load(R.drawable.merchant_loading).asGif().diskCacheStrategy
                (DiskCacheStrategy.SOURCE).into(progressView);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setAdjustInput(boolean adjust) {
        adjustInput = adjust;
    }

    @Override
    public void show() {
        if (adjustInput) {
            Window window = getWindow();
            if (window != null) {
                // Set before super.show so the mode applies when the window first appears.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        super.show();
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty also covers null, so null or empty text collapses the view with GONE
        // and frees its space.
        if (TextUtils.isEmpty(message))
            messageView.setVisibility(View.GONE);
        else
            messageView.setVisibility(View.VISIBLE);
    }

}
