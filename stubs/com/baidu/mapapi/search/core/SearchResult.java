/*
 * Stand-in for the Baidu search SDK, which is not served here: the base of every search answer, with
 * its error status (NO_ERROR, or RESULT_NOT_FOUND when nothing matched).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
