package com.selrinor.da.nui.jsbridge;

public interface Callback2 {
    void onResponse(Call2 call, Response2 response);

    void onFailure(Call2 call, Exception e);
}
