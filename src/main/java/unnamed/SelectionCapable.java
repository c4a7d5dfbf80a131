package unnamed;

/**
 *  Interface for things that can have their selection updated
 */
public interface SelectionCapable<E> extends SelectionAware<E> {
}
