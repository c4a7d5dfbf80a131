/*
 * Keeps a private SharedPreferences file named "storage_kit" behind one process-wide instance:
 * init builds it from the application context, and every put and get after that uses the same
 * file. Each put commits before returning, and each get falls back to a fixed default when the key
 * is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of its own, apart from the default preferences that Prefs keeps (both have a
 * KEY_MERCHANT: the session's CsMerchant here, the older Merchant bean there). The application
 * runs init in onCreate; getInstance returns null before that.
 */
public class StorageKit {
    private static StorageKit instance;

    private final SharedPreferences preferences;

    private StorageKit(Context context) {
        preferences = context.getSharedPreferences("storage_kit", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Takes the application context so the instance never holds an activity; a second call
        // replaces the instance with a new one over the same file.
        instance = new StorageKit(context.getApplicationContext());
    }

    public static StorageKit getInstance() {
        return instance;
    }

    public void putString2(String key, String value) {
        // commit writes on the calling thread before returning, so a read right after sees the
        // value.
        preferences.edit().putString(key, value).commit();
    }

    public String getString2(String key) {
        return preferences.getString(key, "");
    }

    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * An absent key reads as 0, boxed into a Long.
     */
    public Long getLong2(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean2(String key) {
        return preferences.getBoolean(key, false);
    }
}
