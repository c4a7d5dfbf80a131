/*
 * Reads the name typed into the dialog and hands it to ChooseCategoryActivity as the screen's
 * result.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.fennetor.merchant.activity.ChooseCategoryActivity;
import com.fennetor.merchant2.R;

/**
 * The confirm button of the add-category dialog: the typed name becomes the chosen category and
 * the screen returns it.
 */
public class AddCategoryConfirmListener implements DialogInterface.OnClickListener {
    private final ChooseCategoryActivity activity;
    private final View dialogView;

    public AddCategoryConfirmListener(ChooseCategoryActivity activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dialogView must be the inflated dialog layout that holds et_add_category. Otherwise
        // findViewById gives null and getText throws.
        EditText etCategory = (EditText) dialogView.findViewById(R.id.et_add_category);
        // The name is stored before finishWithResult runs, so the screen returns this name. An
        // empty field stores an empty string.
        ChooseCategoryActivity.setSelectedCategory(activity, etCategory.getText().toString());
        ChooseCategoryActivity.finishWithResult(activity);
    }
}
