package unnamed;

public class AppConfig {
    /**
     * $version and $udid are literal placeholders in this string.
     */
    public static String aboutUrl = "http://www.app.example/about_deliver?version=$version&udid=$udid";
    public static String dcServer = "dcserver.app.example:8080";
    public static String server = "app.example:8080";
    public static String lcServer = "lcserver.app.example:8080";

    /**
     * Built once at class initialization from the dcServer value at that moment. Later assignments
     * to dcServer leave these URLs unchanged.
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

}
