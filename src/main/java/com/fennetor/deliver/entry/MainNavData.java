/*
 * Plain bean for one tab, holding a sort number kept as text and a display name. Both stay null
 * until their setter runs.
 */
package com.fennetor.deliver.entry;

/**
 * One tab of the order-making tab bar. menuSort holds the tab's number as text; the index comes
 * from Entry.
 */
public class MainNavData extends Entry {
    private static final long serialVersionUID = 1L;

    private String menuSort;
    private String menuName;

    public String getMenuSort() {
        return menuSort;
    }

    public void setMenuSort(String menuSort) {
        this.menuSort = menuSort;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
