package unnamed;

import android.content.Context;

public class AppConfig3 {
    public static boolean debugMode = false;

    /**
     * serverAddresses, h5Addresses, lcServerAddresses, customerSupportNames and appChannels must
     * keep the same length and order, because one stored index picks a row from each.
     */
    public static final String[][] serverAddresses = new String[][] {
            new String[] { "Product", "mcserver.app.example:8080" },
            new String[] { "ProdBeta", "beta.app.example:8080" },
            new String[] { "Staging", "staging.app.example:8080" },
            new String[] { "Dev", "dev.app.example:8080" },
            new String[] { "dev-126", "dev-126.app.example:8080" },
            new String[] { "dev-21", "203.0.113.21:8080" },
    };

    public static final String[][] h5Addresses = new String[][] {
        new String[] { "Production", "h5.app.example" },
        new String[] { "ProdBeta", "h5.app.example" },
        new String[] { "Staging", "203.0.113.166" },
        new String[] { "Dev", "203.0.113.166" },
        new String[] { "dev-126", "dev-126.app.example" },
        new String[] { "dev-21", "203.0.113.21" },
    };

    public static final String[][] lcServerAddresses = new String[][] {
        new String[] { "Production", "lcserver.app.example:8080" },
        new String[] { "ProdBeta", "lcserver.app.example:8080" },
        new String[] { "Staging", "staging.app.example:8080" },
        new String[] { "Dev", "dev.app.example:8080" },
        new String[] { "dev-126", "dev-126.app.example:8080" },
        new String[] { "dev-21", "203.0.113.21:8080" },
    };

    public static final String[] customerSupportNames = new String[] {
        "customer_support",
        "customer_support",
        "customer_support",
        "customer_support",
        "customer_support",
        "customer_support",
    };

    public static final String[] appChannels = new String[] {
        "YOUR_ORG#YOUR_APP",
        "YOUR_ORG#YOUR_APP",
        "YOUR_ORG#staging",
        "YOUR_ORG#staging",
        "YOUR_ORG#staging",
        "YOUR_ORG#staging",
    };

    /**
     * Pairs are {longitude, latitude}. Row 0 stands for real GPS and is never returned.
     * fakedGpsNames must stay parallel to this array.
     */
    public static final double[][] fakedGpsLocations = new double[][] {
        new double[] { 0, 0 },  /* Disabled */
        new double[] { 121.512394, 31.240815 }, /* 浦东 */
        new double[] { 121.483747, 31.237211 }, /* 浦西 */
        new double[] { 121.650095, 31.582067 }, /* 崇明 */
    };

    public static final String[] fakedGpsNames = new String[] {
        "使用真实GPS",
        "浦东地址",
        "浦西地址",
        "崇明地址",
    };

    public static void applyServerSettings(Context context) {
        // The stored index is not range-checked. It must be 0 to 5, or these lookups throw
        // ArrayIndexOutOfBoundsException.
        int i = Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0);
        AppConfig.dcServer = serverAddresses[i][1];
        AppConfig.server = h5Addresses[i][1];
        AppConfig.lcServer = lcServerAddresses[i][1];
        ChatUtils.getInstance().init(context, i);
    }

    public static double[] getFakedGps() {
        int i = Prefs.getIntOrDefault("KEY_CURRENT_FAKED_GPS_INDEX", 0);
        // Returns null outside debug mode, for index 0, or for an index past the end.
        if (debugMode && i != 0 && i < fakedGpsLocations.length) {
            return fakedGpsLocations[i];
        } else {
            return null;
        }
    }


}
