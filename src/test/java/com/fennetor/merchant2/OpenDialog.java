package com.fennetor.merchant2;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * For the money tests: AppHost looks into the activity's window only, so the views of the dialog
 * shown last (code check, pay way choice, amount input, confirmations) are found and tapped here.
 */
final class OpenDialog {
    private OpenDialog() {
    }

    static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view with this id name or text in the dialog shown last, or null. */
    static View find(String idOrText) {
        Dialog dialog = latest();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), idOrText);
    }

    /** Taps the view (or its clickable parent) in the dialog shown last, then lets the host follow. */
    static void tap(AppHost host, String idOrText) throws Exception {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idOrText + " in a showing dialog");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.waitFor(100);
    }

    static void type(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (RuntimeException e) {
                // not a named id
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
