/*
 * Declares one no-argument callback, updateTime, for implementers to run when asked.
 */
package unnamed;

public interface TimeUpdatable {
    void updateTime();
}
