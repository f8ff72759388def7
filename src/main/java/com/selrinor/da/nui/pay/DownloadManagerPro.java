package com.selrinor.da.nui.pay;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Wraps the system DownloadManager for the app update download. Files go to the app's external
 * files Download/ folder, so the local URI is a file: URI under a FileProvider root.
 */
public class DownloadManagerPro {

    private static DownloadManagerPro instance;
    private final Context context;
    private final DownloadManager downloadManager;

    private DownloadManagerPro(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadManagerPro getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no activity.
            instance = new DownloadManagerPro(context.getApplicationContext());
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /** The DownloadManager status of id, or -1 when it has no row. */
    public int getStatusById(long id) {
        // The cursor is closed on every path after the query.
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (c == null) {
            return -1;
        }
        try {
            // The value is one of the DownloadManager STATUS_ constants.
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            c.close();
        }
    }

    public long startDownload(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        // A URL with no path or ending in "/" is saved as update.apk.
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The package MIME type marks the finished file as an installable apk.
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        // The returned id is the key for getStatusById.
        return downloadManager.enqueue(request);
    }
}
