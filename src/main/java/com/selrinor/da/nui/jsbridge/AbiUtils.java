package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ABI of an app's native code (32 or 64 bit) and the app's bundled ("inner") apk of pkg, kept in
 * files/inner_apk/&lt;pkg&gt;/&lt;pkg&gt;.apk.
 */
public class AbiUtils {

    private static final String TAG = "AbiUtils";

    /**
     * 64 when the apk carries 64-bit native code (or none at all, which runs at either bitness),
     * 32 when it carries only 32-bit native code. A null apkPath means the installed apk of pkg.
     */
    public static int getAbiType(Context context, String pkg, String apkPath) {
        int bits = nativeBits(context, pkg, apkPath);
        // Bits 96 (both) gives 64, 32 gives 32, and 0 (no native code) gives 64.
        return (bits & 64) != 0 || bits == 0 ? 64 : 32;
    }

    public static boolean isAbi64Installed(Context context, String pkg) {
        // False for a package that is not installed, before any apk is read.
        return installedApkPath(context, pkg) != null && getAbiType(context, pkg, null) == 64;
    }

    /** The inner apk of pkg, or "" when there is none. */
    public static String getAbiApkPath(Context context, String pkg) {
        // Returns an empty string, never null, when the inner apk file is absent.
        return hasInnerApk(context, pkg) ? getLastInnerApkPath(context, pkg) : "";
    }

    /** The apk has native code, but none this process's bitness can load. */
    public static boolean needsInnerApk(Context context, String pkg, String installedApkPath) {
        int bits = nativeBits(context, pkg, installedApkPath);
        // This process's bitness from os.arch: "aarch64" gives 64 and "armv7l" gives 32. An apk
        // holding only lib/armeabi-v7a/ under a 64-bit process gives bits 32 and own 64, so it
        // needs the inner apk.
        int own = System.getProperty("os.arch", "").contains("64") ? 64 : 32;
        return bits != 0 && (bits & own) == 0;
    }

    public static String getInnerApkDir(Context context, String pkg) {
        return new File(new File(context.getFilesDir(), "inner_apk"), pkg).getAbsolutePath() + File.separator;
    }

    public static String getInnerApkPath(Context context, String pkg) {
        return getInnerApkDir(context, pkg) + pkg + ".apk";
    }

    public static String getLastInnerApkPath(Context context, String pkg) {
        return getInnerApkPath(context, pkg);
    }

    public static boolean hasInnerApk(Context context, String pkg) {
        // isFile, so a directory at that path does not count.
        return new File(getInnerApkPath(context, pkg)).isFile();
    }

    private static String installedApkPath(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reads as null; nativeBits then returns 0.
            return null;
        }
    }

    /** 32 and/or 64 set for the bitness of the lib/&lt;abi&gt;/ folders in the apk; 0 for none. */
    private static int nativeBits(Context context, String pkg, String apkPath) {
        String path = apkPath != null ? apkPath : installedApkPath(context, pkg);
        int bits = 0;
        if (path == null) {
            return bits;
        }
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // arm64-v8a and x86_64 count as 64. Any other lib/ entry, even a file directly in
                // lib/, counts as 32.
                if (name.startsWith("lib/arm64-v8a/") || name.startsWith("lib/x86_64/")) {
                    bits |= 64;
                } else if (name.startsWith("lib/")) {
                    bits |= 32;
                }
            }
        } catch (Exception e) {
            // A missing or unreadable apk keeps the bits gathered so far, 0 if none, which
            // getAbiType reads as 64.
            Log.e(TAG, "nativeBits: " + path + ", " + e.getMessage());
        }
        return bits;
    }
}
