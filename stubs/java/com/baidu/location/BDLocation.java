// Stand-in for the Baidu Location SDK (not served by Maven): the members this app calls.
package com.baidu.location;

/**
 * One location result. locType 161 (network fix) or 61 (GPS fix) carry a position; 62 means no
 * fix could be made, with zero coordinates.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    String locTypeDescription;
    double latitude;
    double longitude;
    Address address = new Address(null, null, null, null);
    String addrStr;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
