/*
 * Shared integer constants: two negative list command codes and a request count of ten.
 */
package com.fennetor.deliver.entry;

public class CommandConstant {
    public static final int LIST_LOAD_MORE = -2;
    public static final int LIST_REFRESH = -1;

    public static final int REQUEST_COUNT_TEN = 10;
}
