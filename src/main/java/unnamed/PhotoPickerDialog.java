/*
 * Builds the sheet in code: a white vertical LinearLayout with three centred text rows, in a
 * window that spans the full width, wraps its height and sits at the bottom with the push
 * animation. All three rows share the dialog as their click listener. onClick closes the sheet
 * first and then tells the rows apart by reference against the two stored ones. The cancel row is
 * never stored, so it posts nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.merchant2.R;

/**
 * A sheet at the bottom of the screen offering to take a photo or to pick one from the gallery.
 * The choice is sent to the handler as message 0 (take a photo) or 1 (gallery); cancel just closes
 * the sheet.
 */
public class PhotoPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * These are private, so the receiving handler has to switch on the literal values 0 and 1.
     */
    private static final int WHAT_TAKE_PHOTO = 0;
    private static final int WHAT_PICK_PHOTO = 1;

    private final Handler handler;
    private final TextView takePhotoView;
    private final TextView pickPhotoView;

    public PhotoPickerDialog(Context context, Handler handler) {
        super(context, R.style.LQ_Theme_Dialog);
        this.handler = handler;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        takePhotoView = addOption(layout, "拍照");
        pickPhotoView = addOption(layout, "从相册选择");
        addOption(layout, "取消");
        setContentView(layout);

        // The window is sized after the content is set: full screen width, only as tall as the
        // three rows, and pinned to the bottom edge.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Theme_Dialog_Push);
    }

    private TextView addOption(LinearLayout layout, String text) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setTextSize(16);
        option.setTextColor(0xFF333333);
        option.setGravity(Gravity.CENTER);
        // The minimum height of 48dp is turned into pixels. On a screen of density 2 that is 96
        // px, so each row stays easy to tap.
        option.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics()));
        option.setOnClickListener(this);
        layout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return option;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the checks closes the sheet for every row, cancel included.
        dismiss();
        if (v == takePhotoView) {
            // sendToTarget queues the message on the handler's thread, so the handler reacts after
            // this click returns, not within it.
            Message.obtain(handler, WHAT_TAKE_PHOTO).sendToTarget();
        } else if (v == pickPhotoView) {
            Message.obtain(handler, WHAT_PICK_PHOTO).sendToTarget();
        }
    }
}
