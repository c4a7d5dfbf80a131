/*
 * Bean of five values that getAppInfo turns into a JSON object for the web page. No member checks
 * or derives anything.
 */
package com.fennetor.javascript;

/**
 * What getAppInfo() hands to the web page, as JSON.
 */
public class TempAppInfo {
    private String device;
    private String platform;
    /**
     * A primitive, so when it is never set it reads as 0 rather than null, unlike the four String
     * fields.
     */
    private int protocolVersion;
    private String version;
    private String app;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
