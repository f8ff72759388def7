/*
 * Loads a picture from a URL into an ImageView without blocking the caller. load reads the view's
 * size, then downloads and decodes on the IO pool, then posts the bitmap back to the main thread.
 * download reads the whole body into memory and decodes only the bounds first. It picks a sample
 * size from those bounds and the view size, then decodes again with it. A non-200 status or any
 * exception gives null, and the view is then left unchanged.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selrinor.da.nui.jsbridge.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A picture from a URL into an ImageView, downsampled to the view's size.
 */
public class ImageLoader {

    public static void load(Context context, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The size is read once here, before the pool task starts, and the task captures it.
        final ImageUtils.ImageSize size = ImageUtils.getViewSize(imageView);
        ThreadPoolManager.executeIoWithPriority(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, size);
                if (bitmap != null) {
                    // Views must be touched on the main thread, so the decoded bitmap is handed
                    // over through postToMain.
                    ThreadPoolManager.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private static Bitmap download(String url, ImageUtils.ImageSize size) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, size.width, size.height);
            // Cleared again so the second pass decodes real pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
