/*
 * Stand-in for the Baidu location SDK, which is not served here: the options a LocationClient is
 * given. Only whether an address is wanted changes what the stand-in reports.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String addrType;
    private String coorType;
    private int scanSpan;
    private LocationMode locationMode;
    private boolean isNeedAddress;
    private boolean ignoreKillProcess;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Stored but never read here; the real SDK repeats fixes at this span when it is at least 1000
     * ms.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    /** An address comes with the fix when it is asked for directly or with address type "all". */
    boolean wantsAddress() {
        return isNeedAddress || "all".equals(addrType);
    }
}
