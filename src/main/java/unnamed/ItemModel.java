/*
 * List item model whose enabled and selectable states both come from the one disabled flag, so an
 * item is either fully interactive or neither; this class gives disabled no setter and it starts
 * false.
 */
package unnamed;

public class ItemModel extends IndexedItem {
    private String title;
    private boolean disabled;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public boolean isEnabled() {
        return !disabled;
    }

    @Override
    public boolean isSelectable() {
        return !disabled;
    }
}
