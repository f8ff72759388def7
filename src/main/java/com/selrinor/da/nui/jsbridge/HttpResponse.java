/*
 * Holds the result of an HTTP call: status code, status message and body, set once through a
 * builder and then only read.
 */
package com.selrinor.da.nui.jsbridge;

public class HttpResponse {
    /**
     * Fields are package-visible so classes in this package, such as the memory cache, read them
     * directly.
     */
    final ResponseBody body;
    final String message;
    final int code;
    public HttpResponse(Builder builder) {
        this.body = builder.body;
        this.message = builder.message;
        this.code = builder.code;
    }
    public ResponseBody getBody() {
        return body;
    }
    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Response{" +
                "body=" + body +
                ", message='" + message + '\'' +
                ", code=" + code +
                '}';
    }

    /**
     * Package-private builder; fields that are never set stay null or zero.
     */
    static class Builder {
        private ResponseBody body;
        private String message;
        private int code;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }
        public Builder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * A missing message or body is only logged, never rejected, so getBody and getMessage may
         * return null. The cancelled response with code -1 is one such case.
         */
        public HttpResponse build() {
            if(message == null) {
                Logger.log("message  null");
            }
            if(body == null) {
                Logger.log("body  null");
            }
            return new HttpResponse(this);
        }
    }
}
