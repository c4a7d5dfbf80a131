/*
 * Stand-in for the quick-adapter RecyclerView library, which no registry here serves: the row
 * holder BaseQuickAdapter creates, with the helpers the convert hooks call (one-letter names as
 * the callers use them).
 */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by the adapter that created this holder.
     */
    BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Sets the text of the TextView with viewId.
     */
    public void a(@IdRes int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    /**
     * Checks or unchecks the checkable view (CheckBox, RadioButton…) with viewId.
     */
    public void b(@IdRes int viewId, boolean checked) {
        ((Checkable) itemView.findViewById(viewId)).setChecked(checked);
    }

    /**
     * Makes a click on the view with viewId call the adapter's child-click listener with this
     * row's position.
     */
    public void a(@IdRes int viewId) {
        itemView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (mAdapter != null && mAdapter.mOnItemChildClickListener != null
                        && position != RecyclerView.NO_POSITION) {
                    mAdapter.mOnItemChildClickListener.a(mAdapter, v, position);
                }
            }
        });
    }
}
