/*
 * Marks a row of the indexed city list that heads a group: it has no subtitle and is neither
 * enabled nor selectable, so a tap on it does nothing.
 */
package unnamed;

/**
 * A header row of the indexed city list, placed before the cities; it has no subtitle and cannot
 * be picked.
 */
public class CityHeaderItem extends IndexedItem {

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
