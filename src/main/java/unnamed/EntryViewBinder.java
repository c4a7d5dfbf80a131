/*
 * Contract for item views that take an entry when EntryAdapter binds them.
 */
package unnamed;

public interface EntryViewBinder<Entry> {
    public void bindEntry(Entry entry);
}
