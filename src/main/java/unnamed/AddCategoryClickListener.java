/*
 * Forwards any tap to ChooseCategoryActivity.openAddDialog for the activity it was built with. The
 * tapped view is ignored.
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.ChooseCategoryActivity;

/**
 * The "新增" action of the category screen: opens the dialog for a new category name.
 */
public class AddCategoryClickListener implements View.OnClickListener {
    private final ChooseCategoryActivity activity;

    public AddCategoryClickListener(ChooseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseCategoryActivity.openAddDialog(activity);
    }
}
