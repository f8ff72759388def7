/*
 * Holds a name, spUploadApp, and three keys in a non-static inner class whose constant fields need
 * no instance to read.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

public class SpUploadKeys {
    public static final String prefName = "spUploadApp";

    public class UploadServerKeys {
        public static final String serverUploadConfig = "server_upload_config";
        public static final String localAppInfo = "local_app_info";
        public static final String emptyCache = "empty_cache";
    }
}
