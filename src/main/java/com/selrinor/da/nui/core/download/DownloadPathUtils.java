package com.selrinor.da.nui.core.download;

import android.content.Context;

import java.io.File;

/**
 * Per-package download folders under the app's files dir, covered by the FileProvider paths.
 */
public class DownloadPathUtils {

    /** Returns files/download/&lt;pkg&gt;/, created if absent, ending with a separator. */
    public static String getDownloadDir(Context context, String pkg) {
        File dir = new File(new File(context.getFilesDir(), "download"), pkg);
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeds. For pkg "a.b" it is
            // <filesDir>/download/a.b/.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
