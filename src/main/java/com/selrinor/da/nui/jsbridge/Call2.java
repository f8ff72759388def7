package com.selrinor.da.nui.jsbridge;

public interface Call2 {
    Response2 execute();

    void enqueue(Callback2 callback);

    void enqueueWithExecutor(Callback2 callback);

    boolean isCanceled();

    Response2 getResponseWithInterceptorChain();
}
