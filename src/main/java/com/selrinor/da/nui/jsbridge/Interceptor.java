/*
 * Turns a RealCall into its HttpResponse; it may throw any exception.
 */
package com.selrinor.da.nui.jsbridge;

public interface Interceptor {
    HttpResponse intercept(RealCall realCall) throws Exception;
}
