/*
 * Wraps one PopupWindow that wraps its content, with focusability and dim level taken from the
 * Builder. Showing sets the host activity's window alpha to backgroundAlpha. The dismiss listener
 * set at construction puts the alpha back to 1, so the dimming ends however the pop-up closes,
 * whether through dismiss() or a touch outside. When the context is not an Activity, both alpha
 * steps do nothing and the pop-up simply shows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up window over a content view that dims the activity behind it while it is shown. Built
 * with Builder.
 */
public class PopupWindowHelper {
    private final Context context;
    private final PopupWindow popupWindow;
    /**
     * Copied from the Builder once, so every showing of this helper dims to the same level.
     */
    private final float backgroundAlpha;

    private PopupWindowHelper(Builder builder) {
        this.context = builder.context;
        this.backgroundAlpha = builder.backgroundAlpha;
        // WRAP_CONTENT both ways, so the content view's own measured size decides how big the
        // pop-up is.
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // A background lets a touch outside close a focusable pop-up.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Covers every way the pop-up can close, not only the dismiss method below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Shows the pop-up at the given place in the window of parent (see
     * PopupWindow.showAtLocation) and dims the activity.
     */
    public PopupWindowHelper showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backgroundAlpha);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Only an activity has a window to dim.
     */
    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            // The attributes object is edited and then set back on the window. The change takes
            // effect through that setAttributes call.
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean focusable;
        /**
         * Defaults to 1, so a helper built without setBackgroundAlpha leaves the activity
         * undimmed.
         */
        private float backgroundAlpha = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Alpha of the activity while the pop-up shows: 1 leaves it as it is, 0.7 dims it.
         */
        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public PopupWindowHelper build() {
            // The constructor copies the builder's values, so changing the builder later does not
            // affect a helper already built.
            return new PopupWindowHelper(this);
        }
    }
}
