/*
 * Runs one RealCall through an Interceptor on whichever thread executes it and reports once to the
 * HttpCallback. The report is onFailure for a cancel or an exception and onResponse otherwise.
 * With a callback executor, the report is handed to that executor; without one, it runs on the
 * same worker thread.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.IOException;
import java.util.concurrent.Executor;

final class AsyncCall implements Runnable {
    private final RealCall call;
    private final HttpCallback callback;
    private final Interceptor interceptor;
    private final Executor callbackExecutor;

    AsyncCall(RealCall call, HttpCallback callback, Interceptor interceptor) {
        this(call, callback, interceptor, null);
    }

    AsyncCall(RealCall call, HttpCallback callback, Interceptor interceptor, Executor callbackExecutor) {
        this.call = call;
        this.callback = callback;
        this.interceptor = interceptor;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void run() {
        // Cancellation is checked only before starting, so a cancel during intercept does not stop
        // its response from being delivered.
        if (call.isCanceled()) {
            deliver(null, new IOException("Canceled"));
            return;
        }
        try {
            deliver(interceptor.intercept(call), null);
        } catch (Exception e) {
            deliver(null, e);
        }
    }

    private void deliver(final HttpResponse response, final Exception e) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onFailure(call, e);
                } else {
                    callback.onResponse(call, response);
                }
            }
        };
        if (callbackExecutor != null) {
            callbackExecutor.execute(task);
        } else {
            task.run();
        }
    }
}
