/*
 * Turns a tap on a category row into the screen's result.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fennetor.merchant.activity.ChooseCategoryActivity;
import com.fennetor.merchant2.R;

/**
 * A tapped category row: its title becomes the chosen category and the screen returns it.
 */
public class CategoryItemClickListener implements View.OnClickListener {
    private final ChooseCategoryActivity activity;

    public CategoryItemClickListener(ChooseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // v is the tapped row and must hold a tv_title child. The title is set before
        // finishWithResult runs, so the result carries it. Unlike the checked-change listener,
        // this one closes the screen.
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ChooseCategoryActivity.setSelectedCategory(activity, tvTitle.getText().toString());
        ChooseCategoryActivity.finishWithResult(activity);
    }
}
