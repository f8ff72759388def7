/*
 * Keeps responses in memory keyed by request. The least recently used entries are evicted once the
 * total body size passes an eighth of the heap limit.
 */
package com.selrinor.da.nui.jsbridge;

import android.util.LruCache;

public final class MemoryCache implements Cache {

    private  LruCache<Request, HttpResponse> cache  = new LruCache<Request, HttpResponse>((int) (Runtime.getRuntime().maxMemory() / 8))
    {
        @Override
        protected int sizeOf(Request key, HttpResponse value) {
            return weigh(key, value);
        }
        // Weighs an entry by its body's byte count, so the limit counts body bytes; a 512 MB heap
        // limit allows 64 MB of bodies.
        protected int weigh(Request request, HttpResponse response) {
            return response.body.bytes.length;
        }
    };
    @Override
    public HttpResponse get(Request request) {
        return cache.get(request);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public void put(Request request, HttpResponse response) {
        cache.put(request,response);
    }

    @Override
    public void remove(Request request) {
        cache.remove(request);
    }
}
