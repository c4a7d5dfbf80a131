/*
 * Builds a full-width bottom popup with take-photo, pick-photo and cancel buttons. Both action
 * buttons report to the one click listener the caller supplies, and that listener receives the
 * clicked view. The cancel button, a tap above the panel and the back key each dismiss the popup.
 * A blank camera label keeps the layout's own text, while a blank picker label hides the pick
 * button.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennetor.merchant2.R;

/**
 * 创建选择拍照或者相册的弹出窗口
 */
public class PhotoPopupWindow extends PopupWindow {

    private View contentView;

    int maskColor;

    private TextView takePhotoView, pickPhotoView, cancelView;

    public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // Passes no camera label, so the layout text stays, and a fixed label for the pick button.
        this(context, itemsOnClick, null, "\u4ece\u7167\u7247\u5e93\u4e2d\u9009\u62e9");
    }

    public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick, String cameraStr, String pickerStr) {

        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the popup window itself becomes its container.
        contentView = inflater.inflate(R.layout.photo_popup, null);

        maskColor = context.getResources().getColor(R.color.mask_color);

        takePhotoView = (TextView) contentView.findViewById(R.id.btn_take_photo);
        // Only a non-blank label replaces the text from the layout.
        if (!AppUtils.isBlank(cameraStr)) {
            takePhotoView.setText(cameraStr);
        }
        pickPhotoView = (TextView) contentView.findViewById(R.id.btn_pick_photo);
        if (!AppUtils.isBlank(pickerStr)) {
            pickPhotoView.setText(pickerStr);
        } else {
            // A blank pick label removes the pick option rather than leaving it with default text.
            pickPhotoView.setVisibility(View.GONE);
        }
        cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both buttons share itemsOnClick, which receives the clicked view and so can tell them
        // apart.
        pickPhotoView.setOnClickListener(itemsOnClick);
        takePhotoView.setOnClickListener(itemsOnClick);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back, which the key listener below
        // handles.
        setFocusable(true);
        setAnimationStyle(com.fennetor.huanxin.R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(maskColor);
        // An empty BitmapDrawable gives the window a background that draws nothing.
        setBackgroundDrawable(new BitmapDrawable());

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top edge of pop_layout marks where the visible panel starts. With the panel
                // top at 800 and ACTION_UP at y = 300 the popup closes, while at y = 900 it stays
                // open.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Touches that reach the content view itself are always consumed.
                return true;
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {

                                         @Override
                                         public boolean onKey(View v, int keyCode, KeyEvent event) {

                                             if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                                 dismiss();
                                             }
                                             // Returns false so the back event is not marked as
                                             // handled after dismissing.
                                             return false;
                                         }
                                     }

        );


    }

}
