/*
 * Receives an enqueued call's outcome: either its response or the exception that ended it.
 */
package com.selrinor.da.nui.jsbridge;

public interface HttpCallback {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, Exception e);
}
