/*
 * ArrayList of Entry items that also carries a view name string, serialized with its own fixed
 * version id.
 */
package com.fennetor.deliver.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryList extends ArrayList<Entry> implements Serializable {

    private static final long serialVersionUID = -1797215192050958113L;
    private String mViewName;

    public EntryList() {
        super();
    }

    public String getViewName() {
        return mViewName;
    }

    public void setViewName(String viewName) {
        this.mViewName = viewName;
    }

}
