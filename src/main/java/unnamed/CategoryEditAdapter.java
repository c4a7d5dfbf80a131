/*
 * Extends DragSortAdapter with a selection list that decides which rows show a ticked box.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the category editor: the name, a check box that is ticked for the selected
 * categories, and an edit button. Taps on the row, the box and the edit button go to the child
 * click listener; a long press starts dragging the row to a new place.
 */
public class CategoryEditAdapter extends DragSortAdapter<CsProductCategory> {
    /**
     * Starts empty, so every box is unticked until setSelectedCategories runs.
     */
    private List<CsProductCategory> selectedCategories = new ArrayList<>();

    public CategoryEditAdapter(int layoutResId, List<CsProductCategory> data) {
        super(layoutResId, data);
    }

    /**
     * Shows the adapter in this list, which a(int, int) looks rows up in.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        a(recyclerView);
    }

    public void setOnChildClickListener(BaseQuickAdapter.a listener) {
        a(listener);
    }

    public void setCategories(ArrayList<CsProductCategory> categories) {
        a(categories);
    }

    /**
     * The list is kept, not copied: the boxes follow the caller's later changes on the next bind.
     */
    public void setSelectedCategories(ArrayList<CsProductCategory> selectedCategories) {
        this.selectedCategories = selectedCategories;
        // Rebinds every row so that each box is worked out again from the new list.
        notifyDataSetChanged();
    }

    @Override
    protected void a(BaseViewHolder helper, CsProductCategory item) {
        helper.a(R.id.tv_title, item.getName());
        // contains compares with equals, so whether a row is ticked depends on how
        // CsProductCategory defines equality. Each check scans the whole list.
        helper.b(R.id.cb_choose, selectedCategories.contains(item));
        helper.a(R.id.ll_content);
        helper.a(R.id.cb_choose);
        helper.a(R.id.iv_edit);
    }
}
