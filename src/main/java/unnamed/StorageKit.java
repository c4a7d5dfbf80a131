package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key-value store over the app's default preferences (the store Prefs uses too). The application
 * runs init in onCreate; getInstance returns null before that.
 */
public class StorageKit {
    private static StorageKit instance;

    private final SharedPreferences preferences;

    private StorageKit(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized void init(Context context) {
        instance = new StorageKit(context.getApplicationContext());
    }

    public static StorageKit getInstance() {
        return instance;
    }

    public void putString2(String key, String value) {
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
