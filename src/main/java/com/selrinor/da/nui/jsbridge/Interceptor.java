package com.selrinor.da.nui.jsbridge;

public interface Interceptor {
    Response2 intercept(RealCall realCall) throws Exception;
}
