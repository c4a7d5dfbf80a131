/*
 * Shows a progress dialog for one context, creating it on the first show and reusing it on later
 * calls.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    private Context context;
    private ProgressDialog dialog;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public void show(String tip)
    {
        // The first call creates and shows the dialog with an empty title; later calls change the
        // message and show it again.
        if (this.dialog == null)
            this.dialog = ProgressDialog.show(this.context, "", tip);
        else {
            this.dialog.setMessage(tip);
            this.dialog.show();
        }
    }

    public void dismiss()
    {
        // Does nothing if show was never called.
        if (dialog != null)
            dialog.dismiss();
    }
}
