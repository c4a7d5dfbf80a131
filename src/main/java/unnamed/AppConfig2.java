package unnamed;

import android.text.TextUtils;

public class AppConfig2 {

    private String channel = "";
    /**
     * Fixed at "1"; nothing in this class changes it.
     */
    private String platform = "1";
    private String device = "";
    private String deviceBrand = "";
    private String version = "";
    private Long userId = null;
    private String pushToken = null;
    private String sessionToken = null;
    private String address = "";
    /**
     * Latitude and longitude keep whatever init was given, null included; they have no setters.
     */
    private Double latitude;
    private Double longitude;

    private static AppConfig2 instance = null;

    /**
     * Only the first call takes effect, and later calls are ignored even with different values.
     * Use setUserId, setPushToken or setAddress to change those afterwards.
     */
    public static void init(String channel, String appVersion, String device, String deviceBrand,
                            Long userId, String pushToken, String addressText, String sessionToken, Double latitude, Double longitude) {
        if (instance == null) {
            instance = new AppConfig2(channel, appVersion, device, deviceBrand, userId, pushToken,
                    addressText, sessionToken, latitude, longitude);
        }
    }

    /**
     * Returns null until init has run, so callers such as UserProtocol depend on init happening
     * first.
     */
    public static AppConfig2 getInstance() {
        return instance;
    }

    private AppConfig2(String channel, String appVersion, String device, String deviceBrand,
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
        // Maps the channel letter to a numeric code: "M" gives 47, "D" 48 and "C" 60. A null,
        // empty or any other channel falls back to 46. Matching is case-sensitive, so "m" gives
        // 46.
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
