/*
 * Static native entry points with no Java body; each takes an object, a byte array and, for two of
 * them, a string, and returns a string computed by a native library that must be loaded before any
 * call, or the runtime throws UnsatisfiedLinkError.
 */
package com.meituan.android.common.candy;

public class CandyJni {
    public static native String getCandyData(Object obj, byte[] data);

    public static native String getCandyDataWithKey(Object obj, byte[] data, String str);

    public static native String CandyClientKey(Object obj, byte[] data, String str);
}
