/*
 * Lets PtrLoadMoreHelper ask its owner to show a progress indicator.
 */
package unnamed;

public interface ProgressHost {
    void showDialogProgress();
}
