/*
 * Static helpers that build and show AlertDialogs: two-button confirmations, a one-button message,
 * a numeric input box and a single-choice list. Button listeners come from the caller, or are
 * wrapped so that the typed text or the chosen index reaches a small callback interface. Every
 * dialog except the list is made non-cancelable, so back presses and outside taps do nothing and
 * the user must press a button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lib.ui.R;

public class DialogUtils {


    /**
     * 显示确认提示框
     */
    public static void showConfirmDialog(Context ctx, String title, String positive, String negative,
                                         DialogInterface.OnClickListener posLis, DialogInterface.OnClickListener negLis) {
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setPositiveButton(positive, posLis)
                .setNegativeButton(negative, negLis)
                .create();
        // Non-cancelable, so only a button closes the dialog; a button with a null listener still
        // closes it.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 显示确认提示框
     */
    public static void showConfirmDialog(Context ctx, String title, String content, String positive, String negative,
                                         DialogInterface.OnClickListener posLis, DialogInterface.OnClickListener negLis) {
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positive, posLis)
                .setNegativeButton(negative, negLis)
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 显示消息对话框
     */
    public static void showMessageDialog(Context ctx, String message, String positive, DialogInterface.OnClickListener posLis) {
        // A single button; a null posLis just closes the dialog when it is pressed.
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(positive, posLis)
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示输入框
     */
    public static void showInputDialog(Context ctx, String title, String positive, String negative, final InputCallback callback) {
        // The layout must contain an EditText with id et_content, or the cast and calls that
        // follow fail.
        View view = LayoutInflater.from(ctx).inflate(R.layout
                .widget_dialog_with_edittext, null, false);
        EditText et_content = (EditText) view.findViewById(R.id.et_content);
        // TYPE_CLASS_NUMBER without flags allows only plain digits, with no sign or decimal point;
        // the callback still receives a String, so callers parse it themselves.
        et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        showInputDialog(ctx, title, positive, negative, callback, view);
    }

    private static void showInputDialog(Context ctx, String title, String positive, String negative, final InputCallback callback, View view) {
        final EditText editText = (EditText) view.findViewById(R.id.et_content);
        // The title doubles as the hint shown while the field is empty.
        editText.setHint(title);
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed, possibly empty; callback must be non-null
                        // or pressing the button throws.
                        callback.onInput(editText.getText().toString());
                    }
                })
                .setNegativeButton(negative, null)
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 输入回调
     */
    public interface InputCallback {
        /**
         * Receives the field's text at the moment the positive button is pressed.
         */
        void onInput(String text);
    }

    /**
     * 弹出单选列表
     *
     * @param items   选项列表
     */
    public static void showListDialog(Context ctx, String title, String[] items, final ItemCallback callback) {
        // This dialog stays cancelable, so a back press closes it without any callback.
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based position in items; the dialog closes after the
                        // tap.
                        callback.onItemSelected(which);
                    }
                }).create();
        dialog.show();
    }

    /**
     * 选项选择回调接口
     */
    public interface ItemCallback {
        /**
         * index is the zero-based position in the array given to showListDialog.
         */
        void onItemSelected(int index);
    }
}
