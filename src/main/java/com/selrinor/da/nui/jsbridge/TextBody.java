/*
 * Request body holding a single string, which is written to the stream as UTF-8 bytes; a builder
 * sets the string.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.IOException;
import java.io.OutputStream;

public class TextBody extends RequestBody {
    final String content;
    public static final int MAX_LENGTH = 1000;
    public TextBody(Builder builder) {
        this.content = builder.content;
    }
    @Override
    public String getContentType() {
        return "";
    }
    /**
     * The stream is closed even when the write throws. If no content was set, getBytes throws
     * NullPointerException and the stream is still closed.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException{
        try {
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } finally {
            if(out != null) {
                out.close();
            }
        }
    }


    @Override
    public String toString() {
        return "[contentType: " + getContentType() + ";content: " + content + "]";
    }

    public static class Builder {
        private String content;
        public Builder setContent(String content) {
           this.content = content;
            return this;
        }
        public TextBody build() {
            return new TextBody(this);
        }
    }
}
