/*
 * Keeps a growing list of CsCategoryPhoto and shows one cell per picture, loading each picture's
 * URL into the cell's ImageView through AppUtils.displayImage2. The list changes only through
 * clearPhotos and appendPhotos, and each sends the matching RecyclerView notification. The
 * remaining fields are plain getters and setters that the owning page reads and writes. The
 * adapter never uses them when it counts or binds cells.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCategoryPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one category of the stock picture library, one cell per picture. Tapping a cell
 * reports the picture to the ItemTagListener. The page's state is kept here too, under these
 * names: spanCount is the category id, checkable is whether the server has more pictures,
 * deletable is whether a request is under way, and hasMore is the request-all flag given to the
 * constructor.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

    /**
     * Told of the tapped cell's view and its CsCategoryPhoto.
     */
    public interface ItemTagListener {
        void onItemTag(View v, Object data);
    }

    private final Context context;
    private final int itemLayoutResId;
    private final boolean requestAll;
    /**
     * Only clearPhotos and appendPhotos change this list, so adapter positions are always indices
     * into it.
     */
    private final List<CsCategoryPhoto> photos = new ArrayList<>();
    /**
     * An Integer that stays null until setSpanCount is called.
     */
    private Integer spanCount;
    private boolean checkable;
    private boolean deletable;
    /**
     * Only stored for the owner; getItemCount counts photos alone, so it is never shown as a row.
     */
    private View footerView;
    private ItemTagListener listener;

    public PhotoListAdapter(Context context, int itemLayoutResId, boolean requestAll) {
        this.context = context;
        this.itemLayoutResId = itemLayoutResId;
        this.requestAll = requestAll;
    }

    public Integer getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(Integer spanCount) {
        this.spanCount = spanCount;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Returns the constructor's requestAll, which can never change afterwards, not the checkable
     * flag.
     */
    public boolean hasMore() {
        return requestAll;
    }

    public void setListener(ItemTagListener listener) {
        this.listener = listener;
    }

    public void clearPhotos() {
        photos.clear();
        // Without the full notification the RecyclerView would keep cells for positions that no
        // longer exist.
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing.
     */
    public void appendPhotos(List<CsCategoryPhoto> list) {
        if (list != null) {
            // The new items go after the old ones. For example, 20 photos plus a list of 10 gives
            // notifyItemRangeInserted(20, 10), which covers positions 20 to 29. An empty list
            // notifies a range of zero.
            int start = photos.size();
            photos.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell view itself.
        View view = LayoutInflater.from(context).inflate(itemLayoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener keeps the photo of this bind. The listener is replaced on
        // every bind, so a recycled cell reports its current picture.
        final CsCategoryPhoto photo = photos.get(position);
        AppUtils.displayImage2(photo.getPhotoUrl(), holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener works even after the cells are
                // bound. With no listener, taps do nothing.
                if (listener != null) {
                    listener.onItemTag(v, photo);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout must hold an ImageView with id iv_img. Otherwise imageView is null,
            // or the cast throws.
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
