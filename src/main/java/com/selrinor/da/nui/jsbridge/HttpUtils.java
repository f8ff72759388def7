/*
 * Helpers for building multipart form bodies.
 */
package com.selrinor.da.nui.jsbridge;

import android.text.TextUtils;

final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Rejects a null or empty name and a null value; an empty value passes.
     */
    static void checkParam(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name is empty");
        }
        if (value == null) {
            throw new IllegalArgumentException("value of " + name + " is null");
        }
    }

    static String contentDisposition(String name) {
        return "Content-Disposition: form-data; name=\"" + name + "\"\r\n";
    }

    /**
     * Each header line ends with CRLF; for example, ("file", "a.png") gives Content-Disposition:
     * form-data; name="file"; filename="a.png" followed by \r\n.
     */
    static String contentDisposition(String name, String fileName) {
        return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n";
    }
}
