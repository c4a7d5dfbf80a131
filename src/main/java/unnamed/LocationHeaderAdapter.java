/*
 * Passes the inner city adapter and context to HeaderFooterAdapter and adds nothing of its own, so
 * every position it shows is an inner row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The city list's wrapper adapter (over WechatListAdapter). It registers no header layouts of
 * its own, so it shows the inner adapter's rows unchanged and getHeaderViewCount is 0.
 */
public class LocationHeaderAdapter extends HeaderFooterAdapter {

    /**
     * Told of the city row the user picked, by its position in the city list.
     */
    public interface ItemSelectListener {
        void itemSelect(int position);
    }

    /**
     * The listener is the one the inner adapter reports row taps to; this wrapper adds no rows
     * of its own that would report.
     */
    public LocationHeaderAdapter(RecyclerView.Adapter innerAdapter, Context context, ItemSelectListener listener) {
        // The listener is not stored or passed on here; only the context and the inner adapter
        // reach the base class.
        super(context, innerAdapter);
    }

    /**
     * Reads the base class's header count, which stays 0 because nothing registers a header, so
     * any position offset based on it is 0.
     */
    public int getHeaderViewCount() {
        return getHeaderCount();
    }

    /**
     * Never called: no header layouts are registered.
     */
    @Override
    protected void bindExtraView(BaseViewHolder holder, int position, int id, Object content2) {
    }
}
