package com.fennetor.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;

import unnamed.SelectableEntryView;

/**
 * Base for list item views; the subclass supplies initViews() and bindData().
 */
public abstract class ItemLinearLayout<E extends Entry> extends LinearLayout implements SelectableEntryView<E> {

    protected E entry;
    protected SelectionListener<Entry> listener;

    /**
     * Callers holding the raw interface go through the compiler's bridge methods, whose casts
     * throw ClassCastException for an argument that is not an E.
     */
    @Override
    public void bindEntry(E paramObject) {
        setEntry(paramObject);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLinearLayout(Context context) {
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
            bindData(entry);
        }
    }


    public abstract void bindData(E entry);


    protected abstract void initViews();

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        this.listener = listener;
    }

    public <T extends View> T findChildView(int resId) {
        return (T) findViewById(resId);
    }
}
