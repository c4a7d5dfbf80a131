/*
 * Two static native methods that take data and key bytes plus an int and return a byte array; the
 * second also takes an object first. Both need their native library loaded before the first call.
 */
package com.meituan.android.common.encryption;

public class EncryptionJni {
    public static native byte[] encyptDataAES(byte[] data, byte[] keyBytes, int i);

    public static native byte[] encyptDataAES2(Object obj, byte[] data, byte[] keyBytes, int i);
}
