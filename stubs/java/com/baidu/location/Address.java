// Stand-in for the Baidu Location SDK (not served by Maven): the members this app calls.
package com.baidu.location;

/** The address parts of a fix (each may be null). */
public final class Address {
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    Address(String province, String city, String district, String street) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
