/*
 * Base of the indexed list's rows: subclasses supply the subtitle and whether a row can be tapped,
 * and the index tag stays null until it is set.
 */
package unnamed;

/**
 * A row of an indexed list (the city lists). Its index tag is the letter under which the side bar
 * and the sticky titles group it; SuperSideBar's data helper sets it from the subtitle.
 */
public abstract class IndexedItem {
    private String indexTag;

    public abstract String getSubtitle();

    public abstract boolean isEnabled();

    public abstract boolean isSelectable();

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }
}
