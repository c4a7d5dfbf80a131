/*
 * Builds and shows an AlertDialog whose window content is a layout inflated from a resource id,
 * filled from an Entry and optionally wired to a SelectionListener. The four methods run the same
 * steps and differ only in theme, window height, gravity and window animation: sliding from the
 * bottom, from the top, from the bottom at full height, or centred with the theme's own animation.
 * Each dialog is shown before its window is configured, and the method returns it already visible
 * for the caller to dismiss. The inflated root view must implement EntryBindable, otherwise a
 * RuntimeException is thrown.
 */
package com.fennetor.deliver;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.merchant2.R;

import unnamed.EntryBindable;
import unnamed.SelectionAware;

public class DialogController {

    public static AlertDialog showNormalDialogFromBottom(Context context, Entry entry, int viewId,
                                                         SelectionListener selectionListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部时关闭
        // show() runs first so the AlertDialog builds its own layout; the window's setContentView
        // below then replaces that layout, and configuring the window before show() would be
        // overwritten by it.
        dialog.show();
        Window window = dialog.getWindow();
        // Inflating with a null parent drops the root's XML layout_ attributes, so the window size
        // set below decides the dialog's size.
        View contentView = LayoutInflater.from(context).inflate(viewId, null);
        if (contentView instanceof EntryBindable) {
            EntryBindable view = (EntryBindable) contentView;
            view.bindEntry(entry);
        } else {
            // Only the inflated root is checked; a layout whose EntryBindable view is nested
            // inside another view is rejected here.
            throw new RuntimeException("Can't populate data to specified view.");
        }

        // Listening is optional: a view that is not SelectionAware never receives the listener,
        // and a null listener is handed over unchanged.
        if (contentView instanceof SelectionAware) {
            ((SelectionAware) contentView).setSelectionListener(selectionListener);
        }
        window.setContentView(contentView);
        // Full width with height wrapping the content; zero decor padding removes the window's
        // default inset so the content reaches the screen edges.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        // The style resource supplies the enter and exit animations that match the bottom gravity.
        window.setWindowAnimations(R.style.shareanim);
        return dialog;
    }


    public static AlertDialog showNormalDialogFromTop(Context context, Entry entry, int viewId,
                                                      SelectionListener selectionListener) {
        // Unlike the other three methods, this one takes its theme from the app's own dialog style
        // resource.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.LQ_Theme_Dialog).create();
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部时关闭
        dialog.show();
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(viewId, null);
        if (contentView instanceof EntryBindable) {
            EntryBindable view = (EntryBindable) contentView;
            view.bindEntry(entry);
        } else {
            throw new RuntimeException("Can't populate data to specified view.");
        }

        if (contentView instanceof SelectionAware) {
            ((SelectionAware) contentView).setSelectionListener(selectionListener);
        }
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.shareanimfromtop);
        return dialog;
    }

    public static AlertDialog showNormalDialogFromBottomMatchHeight(Context context, Entry entry, int viewId,
                                                             SelectionListener selectionListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部时关闭
        dialog.show();
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(viewId, null);
        if (contentView instanceof EntryBindable) {
            EntryBindable view = (EntryBindable) contentView;
            view.bindEntry(entry);
        } else {
            throw new RuntimeException("Can't populate data to specified view.");
        }

        if (contentView instanceof SelectionAware) {
            ((SelectionAware) contentView).setSelectionListener(selectionListener);
        }
        window.setContentView(contentView);
        // MATCH_PARENT height makes the dialog fill the screen, so bottom gravity mainly matters
        // for the slide animation.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.shareanim);
        return dialog;
    }


    public static AlertDialog showNormalDialog(Context context, Entry entry, int viewId,
                                               SelectionListener selectionListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部时关闭
        dialog.show();
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(viewId, null);
        if (contentView instanceof EntryBindable) {
            EntryBindable view = (EntryBindable) contentView;
            view.bindEntry(entry);
        } else {
            throw new RuntimeException("Can't populate data to specified view.");
        }

        if (contentView instanceof SelectionAware) {
            ((SelectionAware) contentView).setSelectionListener(selectionListener);
        }
        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // No setWindowAnimations call here, so the theme's default dialog animation is used.
        window.setGravity(Gravity.CENTER);
        return dialog;
    }


}
