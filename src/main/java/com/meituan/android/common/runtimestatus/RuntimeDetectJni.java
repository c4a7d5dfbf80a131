/*
 * A single static native method with no arguments and no return value; its library must be loaded
 * before it is called.
 */
package com.meituan.android.common.runtimestatus;

public class RuntimeDetectJni {
    public static native void startRuntimeDetection();
}
