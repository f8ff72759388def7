package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT (Tencent) ad SDK's multi-process switch: the closed SDK is not available
 * here. It only records the flag.
 */
public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
