// Stand-in for the Baidu Location SDK (not served by Maven): the members this app calls.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean needLocationPoiList;
    private boolean needLocationDescribe;
    private boolean needAddress;
    private boolean openGps;
    private int scanSpan;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";

    public boolean isNeedLocationPoiList() {
        return needLocationPoiList;
    }

    public void setNeedLocationPoiList(boolean need) {
        needLocationPoiList = need;
    }

    /** Whether a fix carries a description ("在...附近"). */
    public boolean isNeedLocationDescribe() {
        return needLocationDescribe;
    }

    public void setNeedLocationDescribe(boolean need) {
        needLocationDescribe = need;
    }

    /** Whether a fix carries its address (province, city, district, street). */
    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean need) {
        needAddress = need;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /**
     * Only stored: the fixes here never depend on the GPS switch or the location mode, and no POI
     * list is ever attached, whereas the real client uses these settings when it locates.
     */
    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Milliseconds between fixes while started; below 1000 means a single fix per request. */
    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** The stand-in's fixes are always bd09ll, whatever is asked. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }
}
