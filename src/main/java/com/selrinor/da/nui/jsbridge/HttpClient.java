package com.selrinor.da.nui.jsbridge;

public class HttpClient {
    /** Timeouts in milliseconds; 0 keeps HttpURLConnection's default. */
    public static class ClientOptions {
        /**
         * ConnectionOpener reads these only when the call has a client.
         */
        int connectTimeoutMillis;
        int readTimeoutMillis;
    }
}
