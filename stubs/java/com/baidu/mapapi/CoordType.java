// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi;

public enum CoordType {
    /**
     * The real enum also has GCJ02; only BD09LL exists here.
     */
    BD09LL
}
