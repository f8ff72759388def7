package com.selrinor.da.nui.jsbridge;

import android.util.LruCache;

public final class MemoryCache implements Cache {

    private  LruCache<Request, Response2> cache  = new LruCache<Request, Response2>((int) (Runtime.getRuntime().maxMemory() / 8))
    {
        @Override
        protected int sizeOf(Request key, Response2 value) {
            return weigh(key, value);
        }
        protected int weigh(Request request, Response2 response2) {
            return response2.body.bytes.length;
        }
    };
    @Override
    public Response2 get(Request request) {
        return cache.get(request);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public void put(Request request, Response2 response) {
        cache.put(request,response);
    }

    @Override
    public void remove(Request request) {
        cache.remove(request);
    }
}
