/*
 * A fixed three-choice picker (take photo, pick from gallery, cancel) that reports the tapped
 * choice to the selection listener. initViews registers this view as the click handler of the
 * three text views. onClick builds a new Entry whose intent action names the choice and passes it
 * to the listener with true.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.Entry;
import com.fennetor.merchant2.R;

public class ItemTakePicSelectView extends ItemLinearLayout<Entry> implements View.OnClickListener {
    private TextView takePhotoView, galleryView, cancelView;

    public ItemTakePicSelectView(Context context) {
        super(context);
    }

    public ItemTakePicSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemTakePicSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        takePhotoView = findChildView(R.id.dia_ds_select_pic_take_photo_tv);
        galleryView = findChildView(R.id.dia_ds_select_pic_gallery_tv);
        cancelView = findChildView(R.id.dia_ds_select_pic_cancel_tv);
        takePhotoView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Left empty because the row's content is fixed; the base class still stores any entry given
     * to setEntry, but nothing here reads it.
     */
    @Override
    public void bindData(Entry entry) {
    }

    @Override
    public void onClick(View v) {
        // A fresh Entry is made on every click instead of using the stored one, so clicks work
        // even if setEntry was never called; without a listener, clicks do nothing.
        if (v.getId() == R.id.dia_ds_select_pic_take_photo_tv) {
            if (listener != null) {
                Entry entry = new Entry();
                entry.setIntent(new Intent("com.ds.take.photo"));
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.dia_ds_select_pic_gallery_tv) {
            if (listener != null) {
                Entry entry = new Entry();
                entry.setIntent(new Intent("com.ds.from.gallery"));
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.dia_ds_select_pic_cancel_tv) {
            if (listener != null) {
                Entry entry = new Entry();
                entry.setIntent(new Intent("com.ds.pic.type.dia.close"));
                listener.onSelectionChanged(entry, true);
            }
        }

    }
}
