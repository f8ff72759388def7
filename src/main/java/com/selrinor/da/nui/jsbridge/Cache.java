package com.selrinor.da.nui.jsbridge;

public interface Cache {
    Response2 get(Request request);

    void clear();

    void put(Request request, Response2 response);

    void remove(Request request);
}
