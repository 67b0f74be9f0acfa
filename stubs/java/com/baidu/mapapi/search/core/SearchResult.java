// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.core;

/** Base of every search answer: NO_ERROR with status 0, or an error with its status code. */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;
    public int status = 0;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR,
        NETWORK_TIME_OUT
    }

    void fail(ERRORNO errorNo) {
        error = errorNo;
        status = errorNo.ordinal();
    }
}
