/*
 * Runs a blocking HTTP fetch on a new thread named FileDownloader and reports back through a
 * listener whose calls are all queued to one main-looper Handler. download starts the thread,
 * which queues onStart, calls fetch to stream the body into the target file, and then queues
 * either onSuccess or, after deleting the target, onFailed. fetch queues a progress call only when
 * the whole percentage differs from the last one sent. Because the Handler runs posts in the order
 * they were queued, the listener sees onStart, the progress calls and the final result in that
 * order.
 */
package com.android.downloadmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on its own thread. Every callback runs on the main thread: onStart
 * once, then onProgress with 0-100, then onSuccess with the target's absolute path or onFailed.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(String path);

        void onFailed(String message);
    }

    /**
     * Shared by all downloads and built once when the class loads. Posts from any worker thread
     * therefore run on the main thread, in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Returns at once, and the result arrives later through the listener. The worker thread and
     * every posted runnable capture target and listener, so both must stay usable until the final
     * callback.
     */
    public static void download(Context context, final String url, final File target, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                try {
                    fetch(url, target, listener);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    // Removes a partial or empty file so a failure leaves no truncated download.
                    // The delete's return value is ignored, so onFailed is still posted if the
                    // delete fails.
                    target.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception message becomes the text "null" in this string.
                            listener.onFailed("download failed: " + e.getMessage());
                        }
                    });
                }
            }
        }, "FileDownloader").start();
    }

    private static void fetch(String url, File target, final DownloadListener listener) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(30000);
        con.setReadTimeout(30000);
        try {
            int code = con.getResponseCode();
            // Any non-2xx status, including a redirect the connection did not follow, throws
            // before the file is opened. The catch in download still deletes an existing target in
            // that case.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // This is -1 when the server sends no length. Every percent is then 0, so a single 0
            // is posted and then the final 100.
            long total = con.getContentLengthLong();
            long done = 0;
            int last = -1;
            byte[] buf = new byte[8192];
            // Passing false truncates an existing file. Both streams are closed before the closing
            // progress post below.
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(target, false)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Example: with total 20000, after 8192 bytes percent is 819200 / 20000 = 40.
                    // Multiplying before dividing keeps whole-percent precision, and long
                    // arithmetic keeps done * 100 from overflowing.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            }
            // Posts 100 when the loop never reached it, as with an unknown length or an empty
            // body.
            if (last != 100) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(100);
                    }
                });
            }
        } finally {
            // Runs on success and on failure, after the streams have closed.
            con.disconnect();
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
