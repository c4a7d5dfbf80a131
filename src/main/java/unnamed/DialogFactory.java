/*
 * Builds the merchant screens' dialogs on the LQ_Theme_Dialog style. createDialog wires the
 * verification-code buttons to a SelectionListener and returns the shown dialog.
 * CommonDialogBuilder inflates a layout, shows it as a dialog at once and wraps both in a
 * DialogFactory; its getContentView lets the caller find and fill the layout's views, and its
 * dismiss closes the dialog. Both paths show the dialog before returning, so callers never call
 * show themselves.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.merchant2.R;

/**
 * The merchant screens' dialogs: a shown dialog over an inflated layout, kept together with that
 * layout's view (built by CommonDialogBuilder), and the verification-code dialog (createDialog).
 */
public class DialogFactory {
    private final Dialog dialog;
    private final View contentView;

    private DialogFactory(Dialog dialog, View contentView) {
        this.dialog = dialog;
        this.contentView = contentView;
    }

    /**
     * Shows the verification-code dialog: the layout holds the code field et_code and the
     * buttons tv_get_code, tv_cancel and tv_confirm, which report to the listener as "getCode",
     * "cancle" and the typed code respectively. The listener closes the dialog.
     */
    public static Dialog createDialog(Activity activity, int layoutResId, final SelectionListener listener) {
        Dialog dialog = new Dialog(activity, R.style.LQ_Theme_Dialog);
        // Inflated with no parent view, so layout parameters on the layout's root are not applied.
        View view = LayoutInflater.from(activity).inflate(layoutResId, null);
        // Final so the confirm listener can read it; the text is taken when confirm is tapped, not
        // when the dialog opens. A layout lacking tv_get_code, tv_cancel or tv_confirm fails below
        // on a null view.
        final EditText codeText = (EditText) view.findViewById(R.id.et_code);
        view.findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean is true for all three buttons, so only the string tells the listener
                // which action was taken.
                listener.onSelectionChanged("getCode", true);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectionChanged("cancle", true);
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectionChanged(codeText.getText().toString(), true);
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The view inflated from the layout the dialog was built with.
     */
    public View getContentView() {
        return contentView;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Builds and shows a dialog over a layout.
     */
    public static class CommonDialogBuilder {
        private final Context context;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * @param cancelable whether back and a touch outside close the dialog
         */
        public DialogFactory build(int layoutResId, boolean cancelable) {
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            Dialog dialog = new Dialog(context, R.style.LQ_Theme_Dialog);
            dialog.setContentView(view);
            // Both settings come from one flag: a non-cancelable dialog ignores the back key and
            // outside touches and closes only through dismiss.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return new DialogFactory(dialog, view);
        }
    }
}
