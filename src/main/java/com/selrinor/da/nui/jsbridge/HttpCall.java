/*
 * A request to run: execute returns the response directly, while the enqueue methods report
 * through an HttpCallback.
 */
package com.selrinor.da.nui.jsbridge;

public interface HttpCall {
    HttpResponse execute();

    void enqueue(HttpCallback callback);

    void enqueueWithExecutor(HttpCallback callback);

    boolean isCanceled();

    HttpResponse getResponseWithInterceptorChain();
}
