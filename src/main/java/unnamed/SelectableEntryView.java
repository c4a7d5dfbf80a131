/*
 * Combines entry binding with selection callbacks for item views.
 */
package unnamed;

import com.fennetor.deliver.entry.Entry;

public interface SelectableEntryView<E> extends EntryBindable<E>, SelectionAware<Entry>{
}
