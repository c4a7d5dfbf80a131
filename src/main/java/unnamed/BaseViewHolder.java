/*
 * Only passes the row view to RecyclerView.ViewHolder. The Context argument is not stored.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the header and footer rows of HeaderFooterAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
    }
}
