/*
 * Deletes a file, or a directory tree depth first, and reports whether the top entry itself was
 * removed.
 */
package com.selrinor.da.nui.pay;

import java.io.File;

public class FileUtils {

    /** Deletes the file, or the directory with its contents; throws nothing. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            // listFiles returns null when a directory cannot be listed. Its children are then
            // skipped, and the final delete of the still non-empty directory returns false.
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. One undeletable child only shows up as the
                    // parent's delete returning false.
                    deleteFile(child);
                }
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
