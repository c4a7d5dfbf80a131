/*
 * Passes the text of the checked row's tv_title to ChooseCategoryActivity.setSelectedCategory
 * without closing the screen.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennetor.merchant.activity.ChooseCategoryActivity;
import com.fennetor.merchant2.R;

/**
 * Records the title of the checked row of the category group as the chosen category.
 */
public class CategoryCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final ChooseCategoryActivity activity;

    public CategoryCheckedChangeListener(ChooseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId names the radio row itself, so the title is looked up inside that row. Every
        // row must hold a tv_title view.
        View row = group.findViewById(checkedId);
        TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);
        ChooseCategoryActivity.setSelectedCategory(activity, tvTitle.getText().toString());
    }
}
