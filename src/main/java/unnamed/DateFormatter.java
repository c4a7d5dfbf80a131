/*
 * Formats epoch milliseconds or a Date as text in the default time zone, to the minute or to the
 * second. All callers share the same static SimpleDateFormat objects.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {

    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatMinute(long time) {
        return minuteFormat.format(new Date(time));
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }
    public static String formatDateTime(long milliseconds) {
        return dateTimeFormat.format(new Date(milliseconds));
    }

}
