/*
 * Abstract request payload: supplies its content type and streams its bytes into an output stream.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public abstract String getContentType();

    public abstract void writeTo(OutputStream out) throws IOException;
}
