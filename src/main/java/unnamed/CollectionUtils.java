/*
 * Null-safe emptiness tests used in place of direct isEmpty or length calls, so a null argument
 * counts as empty rather than throwing.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections, maps and strings.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isEmptyMap(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String s) {
        // trim strips leading and trailing characters at or below the space character, so "  \t "
        // is blank even though isEmpty(CharSequence) calls it not empty.
        return s == null || s.trim().length() == 0;
    }
}
