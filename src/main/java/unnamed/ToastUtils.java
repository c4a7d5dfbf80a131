/*
 * Shows toasts through Toast.makeText with the context passed in; the one-argument form always
 * uses the short duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. show(String) uses the application kept by AppSetup.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(AppSetup.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
