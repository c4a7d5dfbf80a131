package unnamed;

/**
 *  Interface for things that can bind a data class E.
 */
public interface EntryBindable<E> {
    /**
     * Receives the data object this view or holder should display.
     */
    void bindEntry(E e);
}
