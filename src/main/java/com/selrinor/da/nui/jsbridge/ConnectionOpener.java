/*
 * Builds an HttpURLConnection from a RealCall's Request, setting the method, the timeouts from the
 * call's client and, when there is a body, output mode and Content-Type. The caller then connects,
 * writes and reads it.
 */
package com.selrinor.da.nui.jsbridge;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class ConnectionOpener {
    private ConnectionOpener() {
    }

    /** Opens the connection for the call's request, without connecting. */
    static HttpURLConnection open(RealCall call) throws IOException {
        Request request = call.request;
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // Below API 21, HTTPS connections get a TlsSocketFactory; newer versions keep the platform
        // socket factory.
        if (connection instanceof HttpsURLConnection && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
        }
        connection.setRequestMethod(request.method);
        // With no client, the timeouts stay at the connection's defaults.
        if (call.client != null) {
            connection.setConnectTimeout(call.client.connectTimeoutMillis);
            connection.setReadTimeout(call.client.readTimeoutMillis);
        }
        // setDoOutput lets the caller write the body; a body whose type is null or empty is sent
        // without a Content-Type header.
        if (request.body != null) {
            connection.setDoOutput(true);
            String contentType = request.body.getContentType();
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
        }
        return connection;
    }
}
