package unnamed;

import com.fennetor.deliver.dsinterface.SelectionListener;

/**
 *  Interface for things which deal with selection - via the {@link SelectionListener}.
 */
public interface SelectionAware<E> {
    /**
     * Registers the listener that is told of selection changes.
     */
    void setSelectionListener(SelectionListener<E> callback);
}
