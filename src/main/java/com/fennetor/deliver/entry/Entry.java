/*
 * Base item model for list-style views, holding a position index, layout and header resource ids,
 * a selection flag that satisfies Selectionable, an Intent, a color string and a user index.
 * Several setters return the instance so calls can be chained, but they return Entry, so a chain
 * started on a subclass loses the subclass type. It is Serializable with a fixed version id.
 */
package com.fennetor.deliver.entry;

import android.content.Intent;

import com.fennetor.deliver.dsinterface.Selectionable;

import java.io.Serializable;

public class Entry implements Selectionable, Serializable, Cloneable {
    private static final long serialVersionUID = -594713265002520688L;

    /**
     * Stays at -1 until setIndex assigns a position.
     */
    private int mIndex = -1;
    protected int mMainResId;
    private int mHeaderResId;
    private boolean mSelectionable;
    /**
     * Marked transient, so Java serialization drops the Intent and getIntent returns null on a
     * deserialized copy.
     */
    private transient Intent mIntent;
    private String colorStr;

    private int userIndex;

    public Entry() {
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getMainResId() {
        return mMainResId;
    }

    public Entry setMainResId(int mainResId) {
        this.mMainResId = mainResId;
        return this;
    }

    public int getHeaderResId() {
        return mHeaderResId;
    }

    public void setHeaderResId(int headerResId) {
        this.mHeaderResId = headerResId;
    }

    public boolean getSelection() {
        return mSelectionable;
    }

    public void setSelection(boolean check) {
        this.mSelectionable = check;
    }

    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getColorStr() {
        return colorStr;
    }

    public Entry setColorStr(String colorStr) {
        this.colorStr = colorStr;
        return this;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public Entry setUserIndex(int userIndex) {
        this.userIndex = userIndex;
        return this;
    }
}
