/*
 * An immutable HTTP request description: URL, method, headers and an optional body. Equality and
 * hashing use method, URL and headers only, so two requests that differ only in body are equal.
 */
package com.selrinor.da.nui.jsbridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Request {
    final String url;
    final String method;
    final Map<String, String> headers;
    final RequestBody body;

    public Request(String url, String method, Map<String, String> headers, RequestBody body) {
        this.url = url;
        this.method = method;
        // A null header map becomes an empty map. Otherwise the map is copied, so later changes by
        // the caller do not affect this request and equals/hashCode never meet null headers.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : new HashMap<String, String>(headers);
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // String.valueOf turns a null method or URL into "null", so two requests with null URLs
        // compare equal instead of throwing.
        return String.valueOf(method).equals(String.valueOf(other.method))
                && String.valueOf(url).equals(String.valueOf(other.url))
                && headers.equals(other.headers);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, keeping hashCode consistent with it.
        return (String.valueOf(method).hashCode() * 31 + String.valueOf(url).hashCode()) * 31 + headers.hashCode();
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
