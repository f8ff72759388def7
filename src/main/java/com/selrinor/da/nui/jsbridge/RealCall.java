/*
 * Represents one request bound to client options. It runs either synchronously through Dispatcher
 * or in the background through AsyncCall, and every route reaches the same NetworkInterceptor. A
 * cancel flag set from outside is read by that interceptor before connecting and while building
 * the response. Failures in execute or in the chain come back as a code-400 response instead of an
 * exception.
 */
package com.selrinor.da.nui.jsbridge;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class RealCall implements HttpCall {

    private Interceptor interceptor = new NetworkInterceptor();
    private boolean canceled;
    final HttpClient.ClientOptions client;
    final Request request;

    public RealCall(HttpClient.ClientOptions client,Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Returns what Dispatcher's submit yields for the callable. An ExecutionException or
     * InterruptedException is printed and replaced by a code-400 response whose body is built from
     * null.
     */
    @Override
    public HttpResponse execute() {
        ResponseCallable call = new ResponseCallable();
        try {
            return Dispatcher.get().submit(call);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return new HttpResponse.Builder().setCode(400).setMessage("\u7efe\u8de8\u25bc\u5bee\u509a\u7236\u6d93\ue15f\u67c7").setBody(new ResponseBody(null)).build();
    }
    @Override
    public void enqueue(HttpCallback responseCallback) {
        // The FutureTask wraps AsyncCall as a Runnable with a null result, so outcomes reach the
        // caller only through the callback.
        AsyncCall call = new AsyncCall(this,responseCallback,interceptor);
        Dispatcher.get().submit(new FutureTask<Object>(call,null));
    }

    @Override
    public void enqueueWithExecutor(HttpCallback responseCallback) {
        // Works like enqueue, except that AsyncCall is also given ThreadPools.EXECUTOR.
        AsyncCall call = new AsyncCall(this,responseCallback,interceptor,ThreadPools.EXECUTOR);
        Dispatcher.get().submit(new FutureTask<Object>(call,null));
    }
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
    @Override
    public HttpResponse getResponseWithInterceptorChain() {
        try {
            return interceptor.intercept(this);
        } catch (Exception e) {
            e.printStackTrace();
            return new HttpResponse.Builder().setCode(400).setMessage("\u7efe\u8de8\u25bc\u5bee\u509a\u7236\u6d93\ue15f\u67c7").setBody(new ResponseBody(null)).build();
        }
    }
    /**
     * Raw Callable used by execute, whose call returns the interceptor's response; exceptions pass
     * up to the dispatcher.
     */
    class ResponseCallable implements Callable {

        public HttpResponse getResponse() throws Exception {
            return interceptor.intercept(RealCall.this);
        }
        @Override
        public Object call() throws Exception {
            return getResponse();
        }
    }
}
