/*
 * Stand-in for the quick-adapter RecyclerView library, which no registry here serves: an item of
 * a sectioned list, either a section header (with its title) or a data item. The field names are
 * the ones the code reads (ProductListFragment2 through ProductListModel).
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {

    /**
     * True for a section header row.
     */
    public boolean isCategory;
    /**
     * The data item; null for a header row.
     */
    public T product;
    /**
     * The section title of a header row; null for a data item.
     */
    public String categoryName;

    public SectionEntity(boolean isCategory, String categoryName) {
        this.isCategory = isCategory;
        this.categoryName = categoryName;
    }

    public SectionEntity(T product) {
        this.product = product;
    }
}
