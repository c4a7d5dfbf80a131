/*
 * List entry for an empty-state placeholder with optional text and a drawable resource id; the id
 * defaults to -1, and only the text setter returns the instance for chaining.
 */
package com.fennetor.deliver.entry;

public class EmptyEntry extends Entry {
    private String emptyText;
    private int drawableId = -1;

    public EmptyEntry() {
    }

    public String getEmptyText() {
        return emptyText;
    }

    public EmptyEntry setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
