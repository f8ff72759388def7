/*
 * Performs one request over HttpURLConnection. It opens the connection through ConnectionOpener,
 * copies the request headers, writes any body, reads the status, and wraps a 2xx or 3xx reply in
 * an HttpResponse. Cancellation is checked before starting and again while the response is built,
 * where it turns the code into -1. Any other status ends in an IOException carrying the code.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Set;

public class NetworkInterceptor implements Interceptor {
    private void addRequestHeaders(HttpURLConnection connection, Request request) {
        Set<String> set = request.headers.keySet();
        for(String key : set) {
            connection.addRequestProperty(key,request.headers.get(key));
        }
    }
    /**
     * The stream is closed whether writeTo succeeds or throws, before the status is requested.
     */
    private void writeRequestBody(HttpURLConnection connection, RequestBody body) throws IOException {
        OutputStream os = connection.getOutputStream();
        try {
            body.writeTo(os);
        } finally {
            IoUtils.closeQuietly(os);
        }
    }
    @Override
    public HttpResponse intercept(RealCall realCall) throws Exception {
        if(realCall.isCanceled()) {
            // A call cancelled before it starts gets code -1 with no message or body, and no
            // connection is opened.
            return new HttpResponse.Builder().setCode(-1).build();
        }
        HttpResponse response = null;
        Logger.log(Logger.TAG_REQUEST,realCall.request);
        long time = System.currentTimeMillis();
        HttpURLConnection connection = null;
        connection = ConnectionOpener.open(realCall);

        if(!realCall.request.headers.isEmpty()) {
            addRequestHeaders(connection,realCall.request);
        }
        if(realCall.request.body != null) {
            writeRequestBody(connection,realCall.request.body);
        }
        if(!connection.getDoOutput()) {// 未写入请求体时需显式连接
            connection.connect();
        }
        Logger.log(Logger.TAG_CONNECTION,"connect");

        // getResponseCode sends the request if it has not gone yet and blocks until the status
        // line arrives.
        int responseCode = connection.getResponseCode();
        // Codes 200 through 399 count as success. A 404, for example, leaves response null and
        // leads to the IOException below.
        if(responseCode >= 200 && responseCode < 400) {
            InputStream in = connection.getInputStream();
            response = new HttpResponse.Builder()
                    .setCode(!realCall.isCanceled() ? responseCode : -1)
                    .setMessage(connection.getResponseMessage())
                    .setBody(new ResponseBody(in,realCall))
                    .build();
            // The stream is closed right after the response is built from it.
            IoUtils.closeQuietly(in);
        }
        Logger.logElapsed(time);
        Logger.log(Logger.TAG_CONNECTION,"disconnect "+responseCode+"\t"+realCall.isCanceled());
        Logger.log(Logger.TAG_RESPONSE,response);
        // Disconnect comes after the logging but before the failure check, so a failed status
        // still releases the connection.
        if(connection != null) {
            connection.disconnect();
        }
        if(response == null) {
            throw new IOException(String.valueOf(responseCode));
        }
        return response;
    }
}
