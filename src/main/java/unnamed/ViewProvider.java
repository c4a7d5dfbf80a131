/*
 * Abstract supplier of an item count and a View for each position.
 */
package unnamed;

import android.view.View;

public abstract class ViewProvider {
    public abstract View getView(int position);

    public abstract int getCount();
}
