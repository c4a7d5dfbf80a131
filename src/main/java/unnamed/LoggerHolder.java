/*
 * Static access point returning one shared Logger2, an AndroidLogger created when the class loads.
 */
package unnamed;

public final class LoggerHolder {
    private static Logger2 sLogger = new AndroidLogger();

    public static Logger2 getLogger()
    {
        return sLogger;
    }
}
