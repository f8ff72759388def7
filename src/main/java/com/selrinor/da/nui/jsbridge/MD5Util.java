/*
 * Computes MD5 digests of files, read in 8 KB chunks, and of byte arrays, rendering each digest as
 * 32 lower-case hex digits.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5, two digits a byte.
 */
public class MD5Util {

    public static String getFileMd5(File file) throws IOException {
        MessageDigest digest = md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when a read fails; the IOException still reaches the
            // caller.
            in.close();
        }
        return toHex(digest.digest());
    }

    /** The MD5 of the file at path, null on any failure. */
    public static String getFileMd5(String path) {
        // A null or empty path, a missing file and read errors all give null instead of an
        // exception.
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            return getFileMd5(new File(path));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringMd5(byte[] bytes) {
        if (bytes == null) {
            // Null input gives an empty string, not a digest.
            return "";
        }
        MessageDigest digest = md5();
        return toHex(digest.digest(bytes));
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf removes sign extension: byte -1 (0xff) gives 15 and 15, so "ff",
            // and byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
