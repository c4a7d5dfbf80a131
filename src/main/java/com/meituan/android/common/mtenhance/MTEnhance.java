/*
 * Ten static native methods that share one long parameter list and differ only in return type, so
 * a caller picks whichever method returns the type it needs. The list carries three strings, one
 * array for each primitive type, an Object array, a second int array, a single int and an Object,
 * which lets one signature pass values of every kind to native code. No method has a Java body.
 * The native library must be loaded before any call, or the runtime throws UnsatisfiedLinkError.
 */
package com.meituan.android.common.mtenhance;

public class MTEnhance {
    /**
     * The parameter list here is repeated exactly in every method below; changing it in one place
     * only would stop that method matching its native implementation.
     */
    public static native byte b(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native char c(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native double d(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native float f(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native int i(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native long j(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native Object l(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native short s(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    /**
     * Unlike the others, this one returns nothing, so any result can come back only through the
     * array or object arguments.
     */
    public static native void v(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);

    public static native boolean z(String str, String str2, String str3, boolean[] booleans, byte[] bytes, char[] chars, short[] shorts, int[] ints, long[] longs, float[] floats, double[] doubles, Object[] objects, int[] extraInts, int i, Object obj);
}
