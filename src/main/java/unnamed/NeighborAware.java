package unnamed;

/**
 *  Interface for things that can have neighbors
 */
public interface NeighborAware<E> {
    /**
     * Receives the adjacent entries; null at either end of the list.
     */
    void setPrevious(E previous);
    void setNext(E next);
}
