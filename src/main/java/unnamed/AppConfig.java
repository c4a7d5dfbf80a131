/*
 * Holds the app's server endpoints and per-environment tables as mutable statics, plus a singleton
 * of per-install client details. applyServerSettings reads a stored environment index and copies
 * that row of the three address tables into dcServer, server and lcServer, then passes the same
 * index to ChatUtils. getFakedGps reads a second stored index to pick a debug location from
 * fakedGpsLocations. The instance side is filled once by init and read through getInstance, which
 * returns null until init has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AppConfig {
    /**
     * The $version and $udid tokens are literal text in this string; this class does not replace
     * them.
     */
    public static String aboutUrl = "http://www.app.example/about_deliver?version=$version&udid=$udid";
    public static String dcServer = "dcserver.app.example:8080";
    public static String server = "app.example:8080";
    public static String lcServer = "lcserver.app.example:8080";

    /**
     * These five URLs are built from dcServer once, when the class is initialized. A later
     * applyServerSettings that reassigns dcServer does not change them, so they keep the default
     * dcserver host.
     */
    public static final String orderDetailUrl =
            "http://" + AppConfig.dcServer + "/app/help/order_detail.html";
    public static final String accountSummaryUrl =
            "http://" + AppConfig.dcServer + "/app/help/account_summary.html";
    public static final String correctOrderUrl =
            "http://" + AppConfig.dcServer + "/app/help/correct_order.html";
    public static final String profileUrl =
            "http://" + AppConfig.dcServer + "/app/help/profile.html";
    public static final String tutorialUrl =
            "http://" + AppConfig.dcServer + "/app/help/tutorior.html";

    /**
     * Gates getFakedGps; while this is false, getFakedGps returns null whatever index is stored.
     */
    public static boolean debugMode = false;

    /**
     * Rows are {label, host:port}. applyServerSettings reads this table, h5Addresses and
     * lcServerAddresses with one shared index, so the three must keep the same row count and
     * order.
     */
    public static final String[][] serverAddresses = new String[][] {
            new String[] { "Product", "mcserver.app.example:8080" },
            new String[] { "ProdBeta", "beta.app.example:8080" },
            new String[] { "Staging", "staging.app.example:8080" },
            new String[] { "Dev", "dev.app.example:8080" },
            new String[] { "dev-126", "dev-126.app.example:8080" },
            new String[] { "dev-21", "203.0.113.21:8080" },
    };

    /**
     * applyServerSettings copies these entries into AppConfig.server. Unlike the default server
     * value, they carry no port.
     */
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
     * Index 0 is the disabled slot, and getFakedGps never returns it, so its zeros are not read
     * there.
     */
    public static final double[][] fakedGpsLocations = new double[][] {
        new double[] { 0, 0 },  /* Disabled */
        new double[] { 121.512394, 31.240815 }, /* 浦东 */
        new double[] { 121.483747, 31.237211 }, /* 浦西 */
        new double[] { 121.650095, 31.582067 }, /* 崇明 */
    };

    /**
     * One label per row of fakedGpsLocations at the same index; both arrays have four entries.
     */
    public static final String[] fakedGpsNames = new String[] {
        "使用真实GPS",
        "浦东地址",
        "浦西地址",
        "崇明地址",
    };

    /**
     * The stored index defaults to 0 and must lie in 0..5, the row count of the three tables; any
     * other value makes the array reads throw ArrayIndexOutOfBoundsException. The context is used
     * only for the ChatUtils call.
     */
    public static void applyServerSettings(Context context) {
        int i = Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0);
        AppConfig.dcServer = serverAddresses[i][1];
        AppConfig.server = h5Addresses[i][1];
        AppConfig.lcServer = lcServerAddresses[i][1];
        ChatUtils.getInstance().init(context, i);
    }

    /**
     * With debugMode true and a stored index of 1 to 3, returns that row; for example, 2 gives
     * fakedGpsLocations[2]. Index 0, index 4 or more, or debugMode false gives null.
     */
    public static double[] getFakedGps() {
        int i = Prefs.getIntOrDefault("KEY_CURRENT_FAKED_GPS_INDEX", 0);
        if (debugMode && i != 0 && i < fakedGpsLocations.length) {
            return fakedGpsLocations[i];
        } else {
            return null;
        }
    }


    /**
     * The constructor overwrites every field below except platform, so the initializers only
     * matter for platform, which has no setter and stays "1".
     */
    private String channel = "";
    private String platform = "1";
    private String device = "";
    private String deviceBrand = "";
    private String version = "";
    private Long userId = null;
    private String pushToken = null;
    private String sessionToken = null;
    private String address = "";
    private Double latitude;
    private Double longitude;

    private static AppConfig instance = null;

    /**
     * Only the first call creates the instance; later calls are ignored even with different
     * arguments. Afterward, only userId, pushToken and address can change, through their setters.
     */
    public static void init(String channel, String appVersion, String device, String deviceBrand,
                            Long userId, String pushToken, String addressText, String sessionToken, Double latitude, Double longitude) {
        if (instance == null) {
            instance = new AppConfig(channel, appVersion, device, deviceBrand, userId, pushToken,
                    addressText, sessionToken, latitude, longitude);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    private AppConfig(String channel, String appVersion, String device, String deviceBrand,
                      Long userId, String pushToken, String addressText, String sessionToken, Double latitude, Double longitude) {
        this.channel = channel;
        this.version = appVersion;
        this.device = device;
        this.deviceBrand = deviceBrand;
        this.address = addressText;
        this.userId = userId;
        this.sessionToken = sessionToken;
        setPushToken(pushToken);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPlatform(){
        return this.platform;
    }


    public String getDevice() {
        return this.device;
    }

    public String getDeviceBrand() {
        return this.deviceBrand;
    }

    public String getVersion() {
        return this.version;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /** @return 获取渠道代码 */
    public int getChannelCode() {
        // "M" gives 47, "D" gives 48 and "C" gives 60; null, empty or any other channel keeps 46.
        // The isEmpty check also keeps a null channel out of the string switch, which would throw
        // NullPointerException.
        int channelCode = 46;
        if (!TextUtils.isEmpty(channel)) {
            switch (channel) {
                case "M" :
                    channelCode = 47;
                    break;
                case "D" :
                    channelCode = 48;
                    break;
                case "C":
                    channelCode = 60;
                    break;
            }
        }
        return channelCode;
    }


    public String getPushToken() {
        return this.pushToken;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }
}
