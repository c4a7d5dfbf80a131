package com.fennetor.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;

import unnamed.SelectableEntryView;

/**
 * Base for list item views; the subclass supplies initViews() and bindEntry().
 */
public abstract class ItemRelativeLayout<E extends Entry> extends RelativeLayout implements SelectableEntryView {

    protected E entry;
    protected SelectionListener<Entry> listener;

    /**
     * Unchecked cast: a non-Entry argument throws ClassCastException here, and a wrong Entry
     * subtype fails later, inside the subclass's bindEntry.
     */
    @Override
    public void bindObject(Object paramObject) {
        setEntry((E) paramObject);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Runs only when the view is inflated from XML, so child fields that subclasses set in
     * initViews exist only for inflated views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Null is ignored, so the previous entry and its binding stay.
     */
    public void setEntry(E entry) {
        if (entry != null) {
            this.entry = entry;
            bindEntry(entry);
        }
    }


    public abstract void bindEntry(E entry);


    protected abstract void initViews();

    @Override
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public <T extends View> T findChildView(int resId) {
        return (T) findViewById(resId);
    }
}
