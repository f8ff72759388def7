/*
 * Closes a Closeable while ignoring null and IOException; other exceptions still propagate.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
