/*
 * Static checks on strings and objects, with TextUtils doing the empty test so null and zero
 * length count alike.
 */
package unnamed;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Drops the last character, e.g. the separator after a joined list: "1,2," gives "1,2".
     * Returns null for null or "", so a caller can tell that nothing was joined.
     */
    public static String trimLastChar(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // A one-character string such as "x" comes back with no characters.
        return s.substring(0, s.length() - 1);
    }
}
