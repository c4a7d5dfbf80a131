/*
 * Pairs a view id with a parent id for ViewFinder.findView(ViewId); equality and hashing use both
 * fields.
 */
package unnamed;

public final class ViewId {
    /**
     * 控件id
     */
    public int viewId;
    /**
     * 父控件id
     */
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewId viewId1 = (ViewId) o;

        if (viewId != viewId1.viewId) return false;
        if (parentId != viewId1.parentId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: viewId 2 and parentId 3 give 31 * 2 + 3 = 65.
        int result = viewId;
        result = 31 * result + parentId;
        return result;
    }
}
