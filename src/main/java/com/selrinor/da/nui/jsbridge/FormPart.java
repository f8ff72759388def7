/*
 * Builds the parts of a multipart form, either a text field or a file. Each part can write its own
 * header, a blank-line break and its content to a data stream. The private constructor means only
 * the two factory methods here create parts, as anonymous subclasses that capture the name, value
 * or file passed in. Header text comes from HttpUtils.contentDisposition. A file's bytes are
 * copied when writeTo runs, not when the part is made.
 */
package com.selrinor.da.nui.jsbridge;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class FormPart {
    private FormPart() {
    }
    /**
     * Text parts return null here, and file parts return the type given to ofFile.
     */
    public abstract String getContentType();
    public abstract void writeTo(DataOutputStream out) throws IOException;
    public abstract String getHeader();
    public static FormPart ofText(final String name, final String value) {
        return new FormPart() {
            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public String getHeader() {
                return HttpUtils.contentDisposition(name);
            }

            @Override
            public void writeTo(DataOutputStream out) throws IOException {
                // Writes the header, a CRLF, the value in UTF-8 and a closing CRLF; any boundary
                // line is left to the caller.
                out.write(getHeader().getBytes("UTF-8"));
                out.writeBytes("\r\n");
                out.write(value.getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }

            @Override
            public String toString() {
                return getHeader() + "\r\n" + value + "\r\n";
            }
        };
    }
    /**
     * Logs and returns null when the file is null or does not exist, so callers must check the
     * result. The file's existence is checked only here, not again when writing.
     */
    public static FormPart ofFile(final String contentType ,final String name, final File file) {
        if (file == null) {
            Logger.log("file \u6d93\u8679\u2516");
            return null;
        }
        if(!file.exists()) {
            Logger.log("file \u6d93\u5d85\u74e8\u9366\ufffd");
            return null;
        }
        return new FormPart() {
            @Override
            public String getContentType() {
                return contentType;
            }

            @Override
            public String getHeader() {
                return HttpUtils.contentDisposition(name, file.getName());
            }

            @Override
            public void writeTo(DataOutputStream out) throws IOException {
                out.write(getHeader().getBytes("UTF-8"));
                // writeBytes keeps only the low byte of each char, so the content type is expected
                // to be plain ASCII. The two CRLFs that follow end the headers before the raw file
                // bytes.
                out.writeBytes("Content-Type: ");
                out.writeBytes(getContentType());
                out.writeBytes("\r\n");
                out.writeBytes("\r\n");
                writeFile(out,file);
                out.writeBytes("\r\n");
                out.flush();
            }

            @Override
            public String toString() {
                // Shows the file name in place of the file's bytes, so printing a part does not
                // read the file.
                return getHeader() + "Content-Type: " + getContentType() +
                        "\r\n\r\n" + file.getName() + "\r\n";
            }
            // Copies the file in 2048-byte chunks until read returns -1. The input stream is
            // closed even if a write throws, while the output stream stays open for the caller.
            private void writeFile(OutputStream out,File file) throws IOException {
                FileInputStream in = null;
                try{
                    in = new FileInputStream(file);
                    int size;
                    byte[] buffer = new byte[2048];
                    while ((size = in.read(buffer)) != -1)
                        out.write(buffer, 0, size);
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        };
    }
}
