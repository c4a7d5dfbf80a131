/*
 * Logging contract with two methods that each take a tag and a message and return an int.
 */
package unnamed;

public abstract interface Logger2 {
    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);
}
