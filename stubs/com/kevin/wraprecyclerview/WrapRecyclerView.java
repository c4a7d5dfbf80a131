/*
 * Stand-in for the wrap-RecyclerView library, which no registry here serves: the library adds
 * header and footer rows to a RecyclerView, but the code here calls only RecyclerView's own
 * members on it (setLayoutManager, setAdapter, scrollToPosition, addOnScrollListener), so this is
 * a plain RecyclerView under the name the code uses. It is the list inside the pull-to-refresh
 * container (the app's LqRecycleView).
 */
package com.kevin.wraprecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
