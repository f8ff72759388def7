/*
 * Stores HttpResponses keyed by Request, with operations to get, put, remove one, or clear all.
 */
package com.selrinor.da.nui.jsbridge;

public interface Cache {
    HttpResponse get(Request request);

    void clear();

    void put(Request request, HttpResponse response);

    void remove(Request request);
}
