/*
 * Reads a whole response stream into a byte array at construction time. Reading can be stopped
 * early by cancelling the given call.
 */
package com.selrinor.da.nui.jsbridge;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseBody {
    final byte[] bytes;

    public ResponseBody(InputStream in) {
        this(in, null);
    }

    public ResponseBody(InputStream in, RealCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[2048];
            int size;
            try {
                // Cancellation is checked before each read of up to 2048 bytes. A cancelled call
                // ends the loop, and the body keeps only the chunks read so far.
                while ((call == null || !call.isCanceled()) && (size = in.read(buffer)) != -1) {
                    out.write(buffer, 0, size);
                }
            } catch (IOException e) {
                // An IOException is logged and not rethrown, so the body holds whatever arrived
                // before the failure.
                Log.w("ResponseBody", "body cut short: " + e);
            }
        }
        // A null stream gives an empty array, never a null one.
        bytes = out.toByteArray();
    }

    @Override
    public String toString() {
        return "ResponseBody{" + bytes.length + " bytes}";
    }
}
