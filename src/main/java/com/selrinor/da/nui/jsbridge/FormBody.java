/*
 * Encodes a map of string pairs as a URL-encoded form body and writes it to an output stream as
 * UTF-8 bytes. A nested builder collects the pairs and caps how many it holds at MAX_SIZE. build
 * hands the builder's map to the body, and writeTo joins the pairs and then closes the stream.
 */
package com.selrinor.da.nui.jsbridge;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FormBody extends RequestBody {

    /**
     * Holds the builder's own map, not a copy, so pairs added to that builder after build also
     * appear here.
     */
    final Map<String,String> params;
    public static final int MAX_SIZE = 1000;
    public FormBody(Builder builder) {
        params = builder.params;
    }

    /**
     * Each key and value is URL-encoded with UTF-8 and joined as key=value. The & goes in only
     * once the builder already has text, so {a=1, b=x y} gives a=1&b=x+y. Pair order follows the
     * map's key set, which a HashMap does not fix.
     */
    private String encodeParams(Map<String,String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = params.keySet();
        for(String key : keys) {
            if(!TextUtils.isEmpty(sb)) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(key, "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
        }

        return sb.toString();
    }
    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
    @Override
    public void writeTo(OutputStream out) throws IOException {
        try {
            out.write(encodeParams(params).getBytes("UTF-8"));
            out.flush();
        } finally {
            if(out != null) {
                out.close();
            }
        }
    }

    public static class Builder {
        private Map<String,String> params = new HashMap<String,String>();
        public Builder add(String name,String value) {
           // Once the map holds MAX_SIZE entries, any further add is rejected, even one whose name
           // is already present and would only replace a value.
           if(params.size() >= MAX_SIZE) {
               throw new IndexOutOfBoundsException(" \u7487\u950b\u7730\u9359\u509b\u669f\u6769\u56e7\ue63f");
           }
            HttpUtils.checkParam(name,value);
            params.put(name,value);
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            // A map of exactly MAX_SIZE entries is allowed, and it is kept by reference.
            if(params.size() > MAX_SIZE) {
                throw new IndexOutOfBoundsException(" \u7487\u950b\u7730\u9359\u509b\u669f\u6769\u56e7\ue63f");
            }
            this.params = params;
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
