/*
 * Builds update-prompt dialogs from a Bundle (keys "verName", "size", "content", "showDialog") and
 * downloads, checks and installs an APK through DownloadManagerPro, DownloadPrefs and the system
 * DownloadManager. The dialogs only lay out views; their buttons hand the dialog to a
 * CommonDialog.ButtonCallback, which decides what happens next. download() and enqueueDownload()
 * share one DownloadPrefs entry that holds the id of the single tracked download, and download()
 * also reads the expected MD5 that is stored under "MD5". download() reuses a finished, verified
 * file through getDownloadUri, getArchiveInfo, isNewerVersion and startInstall, and otherwise
 * queues a fresh download.
 */
package com.selrinor.da.nui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selrinor.da.nui.jsbridge.ResourceUtil;
import com.selrinor.da.nui.jsbridge.MD5Util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkUpdateUtils {

    public final static String TAG = "ApkUpdateUtils";
    /**
     * DownloadPrefs key for the id of the download being tracked; download() treats -1 as none,
     * and each enqueueDownload call overwrites it.
     */
    private final static String DOWNLOAD_ID_KEY = "downloadId";

    /**
     * 构建dialog
     */
    public static Dialog createUpdateDialog(final Context context, Bundle b, final CommonDialog.ButtonCallback l) {
        // Returns null when the context is null, when the layout can't be inflated, or when the
        // Activity is finishing; the context must be an Activity because of the cast below.
        if (context == null) {
            Log.d(TAG, "getNoticeDialog context is null");
            return null;
        }
        View content = ResourceUtil.getLayoutView(context, "dialog_update_eg");
        if (content == null) {
            return null;
        }

        int themeId = ResourceUtil.getStyleId(context, "pop_custom_dialog_theme");
        // The dialog is created before the finishing check, so on a finishing Activity it is
        // discarded without being shown.
        final Dialog dialog = new Dialog(context, themeId);
        if (((Activity) context).isFinishing()) {
            Log.d(TAG, "activity is finish");
            return null;
        }

        // The size is in bytes; a missing key reads as 0, which leaves the size suffix out of the
        // subtitle.
        float size = b.getFloat("size", 0);
        String showDialog = (String) b.get("showDialog");
        String mContent = (String) b.get("content");
        // "3" selects layout 1 (no cancel button, no never-remind row); "2", any other value or a
        // missing key selects layout 0.
        int dialogLayout = 0;
        if (TextUtils.equals(showDialog, "2"))
        {
            dialogLayout = 0;
        } else if (TextUtils.equals(showDialog, "3"))
        {
            dialogLayout = 1;
        } else {
            dialogLayout = 0;
        }
        // Final because the dismiss listener below captures it.
        final String verName = (String) b.get("verName");
        // 标题
        int titleViewId = ResourceUtil.getId(context, "tv_subtitle");
        if (titleViewId != 0) {
            TextView tvSubTitle = (TextView) content.findViewById(titleViewId);
            StringBuilder sb = new StringBuilder();
            sb.append("V");
            sb.append(verName);
            if (size > 0) {
                float mSize = size;
                // Sizes under 0.1 MB show as 0.1; for example 5242880 bytes shows as "(5.0MB)".
                if (size < 0.1f * 1024f * 1024f) {
                    mSize = 0.1f;
                } else {
                    mSize = size / (1024f * 1024f);
                }
                sb.append("(").append(String.format("%.1f", mSize)).append("MB)");
            }
            tvSubTitle.setText(sb.toString());
        }
        //内容
        int contentId = ResourceUtil.getId(context, "tv_content");
        if (contentId != 0) {
            TextView content_tv = (TextView) content.findViewById(contentId);
            // Blank or whitespace-only content falls back to a string resource chosen by Wi-Fi
            // state; the no-Wi-Fi name ends in the layout number, "new_no_wifi_version_update0" or
            // "...update1", and a missing resource (id 0) keeps the layout's own text.
            if (mContent == null || "".equals(mContent.trim())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                    int textId = context.getResources().getIdentifier("new_version_update", "string", context.getPackageName());
                    if (textId != 0) {
                        content_tv.setText(textId);
                    }
                } else {
                    int textId = context.getResources().getIdentifier("new_no_wifi_version_update" + dialogLayout, "string", context.getPackageName());
                    if (textId != 0) {
                        content_tv.setText(textId);
                    }
                }
            } else {
                // replaceAll takes a regex, but "#" is not special in it, so each "#" becomes a
                // line break; for example "Fix A#Fix B" shows as two lines.
                content_tv.setText(mContent.replaceAll("#", "\n"));
            }
        }

        // In layout 1 the cancel button is hidden, leaving the user only the right button.
        if (dialogLayout == 1) {
            int tvLeft = ResourceUtil.getId(context, "tv_left");
            if (tvLeft != 0) {
                content.findViewById(tvLeft).setVisibility(View.GONE);
            }
        }

        // 不在提示选择框
        if (dialogLayout == 0) {
            // Tapping anywhere on the row toggles the checkbox. When the dialog is dismissed with
            // the box checked, verName is saved under "isCheckVn" in DownloadPrefs. The listener
            // fires only on dismiss, and the dialog can't be cancelled, so this depends on how the
            // callbacks close it.
            int checkContainerId = ResourceUtil.getId(context, "ll_check_box_never_remind");
            if (checkContainerId != 0) {
                View checkContainer = content.findViewById(checkContainerId);
                int checked = ResourceUtil.getId(context, "check_box_never_remind");
                if (checked != 0) {
                    final CheckBox checkBox = (CheckBox) content.findViewById(checked);
                    if (checkContainer != null && checkBox != null) {
                        checkContainer.setVisibility(View.VISIBLE);
                        checkContainer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                checkBox.setChecked(!checkBox.isChecked());
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                boolean checked = checkBox.isChecked();
                                if (checked) {
                                    Log.d(TAG, "verName = " + verName);
                                    DownloadPrefs.getInstance(context).putString("isCheckVn", verName);
                                }
                            }
                        });
                    }
                }
            }
            // 取消
            int tvLeft = ResourceUtil.getId(context, "tv_left");
            // Made visible explicitly in layout 0. A click passes the dialog to onLeftClick.
            if (tvLeft != 0) {
                View tvLeftView = content.findViewById(tvLeft);
                if (tvLeftView != null) {
                    tvLeftView.setVisibility(View.VISIBLE);
                    tvLeftView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            l.onLeftClick(dialog);
                        }
                    });
                }
            }

        }
        // 升级
        int tvRight = ResourceUtil.getId(context, "tv_right");
        // The right button is wired in both layouts and passes the dialog to onRightClick.
        if (tvRight != 0) {
            View tvRightView = content.findViewById(tvRight);
            if (tvRightView != null) {
                tvRightView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {
                        l.onRightClick(dialog);
                    }
                });
            }
        }
        dialog.setContentView(content);
        // Non-cancelable, so the back key and taps outside the window don't close the dialog.
        dialog.setCancelable(false);

        // Full width, height wrapping the content, centred. The background colour resource is
        // looked up by name.
        Window mWindow = dialog.getWindow();
        int colorId = context.getResources().getIdentifier("dialog_bg_color", "color", context.getPackageName());
        mWindow.setBackgroundDrawableResource(colorId);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Looks up the download id in DownloadManager and parses its COLUMN_LOCAL_URI. Returns null
     * when no row exists for the id. The cursor is closed on both paths.
     */
    public static Uri getDownloadUri(Context context, Long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = dm.query(query);
        if (c.moveToFirst()) {
            String downloadFileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            c.close();
            return Uri.parse(downloadFileUri);
        }
        c.close();
        return null;
    }

    /**
     * 安装apk
     */
    public static void startInstall(Context context, File file) {
        // Does nothing when the context or file is null or the file doesn't exist.
        Log.d(TAG, "startInstall ");
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Log.d(TAG, "file = " + file.getAbsolutePath());
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上要使用provider
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // A failed launch, for example when no activity handles the intent, is logged and
        // swallowed, so callers get no signal.
        try {
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "exception = " + e.getMessage());
        }
    }


    /**
     * Reuses an earlier download when it finished, matches the stored MD5 and is a newer version
     * of this same app, and leaves one that is still under way; in every other case the stale
     * entry is dropped and a fresh download is queued.
     */
    public static void download(Context context, String url) {
        Log.d(TAG, "download");
        int errorId = context.getResources().getIdentifier("file_error", "string", context.getPackageName());
        String hintMsg = (String) context.getResources().getText(errorId);
        // 查询已经下载过的文件
        long downloadId = DownloadPrefs.getInstance(context).getLong(
                DOWNLOAD_ID_KEY, Long.valueOf(-1));
        Log.d(TAG, "downloadId = " + downloadId);
        // When no checksum is stored, the default "MD5" can never equal a hex digest, so a
        // finished download is removed and fetched again.
        String apkMD5 = DownloadPrefs.getInstance(context).getString("MD5", "MD5");
        // An id of -1 means no download was recorded, so one is queued straight away.
        if (downloadId != -1) {
            DownloadManagerPro downloadManagerPro = DownloadManagerPro
                    .getInstance(context);
            int mStatus = downloadManagerPro.getStatusById(downloadId);
            Log.d(TAG, "status = " + mStatus);
            switch (mStatus) {
                case DownloadManager.STATUS_FAILED:
                    // A new download is queued, and its id replaces the stored one.
                    enqueueDownload(context, url);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Uri uri = getDownloadUri(context, downloadId);
                    // A null URI means DownloadManager has no row for the id, so a new download is
                    // queued.
                    if (uri != null) {
                        // The file's MD5 is compared with the expected checksum.
                        String fileMd5 = MD5Util.getFileMd5(uri.getPath());
                        Log.d(TAG, "fileMd5 = " + fileMd5);
                        if (fileMd5 != null) {
                            if (!fileMd5.equals(apkMD5)) {
                                // DownloadManager.remove also deletes the downloaded file before
                                // the new download is queued.
                                downloadManagerPro.getDownloadManager().remove(downloadId);
                                enqueueDownload(context, url);
                            } else {
                                String apkPath = uri.getPath();
                                Log.d(TAG, "apkPath = " + apkPath);
                                // The archive's package name must equal this app's and its
                                // versionCode must be higher; otherwise the entry is removed and
                                // the APK is downloaded again.
                                PackageInfo packageInfo = getArchiveInfo(context, apkPath);
                                if (isNewerVersion(packageInfo, context)) {
                                    File file = new File(apkPath);
                                    startInstall(context, file);
                                } else {
                                    // 安装包不适用，重新下载一个
                                    downloadManagerPro.getDownloadManager().remove(
                                            downloadId);
                                    enqueueDownload(context, url);
                                }
                            }
                        } else {
                            // A null MD5 means the file could not be hashed; this is handled the
                            // same as a mismatch.
                            downloadManagerPro.getDownloadManager().remove(downloadId);
                            enqueueDownload(context, url);
                        }
                    } else {
                        enqueueDownload(context, url);
                    }
                    break;
                // A pending, running or paused download is already under way; no second one is
                // queued.
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PAUSED:
                    break;
                default:
                    // Any other status value also leads to a new download.
                    Log.d(TAG, "else status = " + mStatus);
                    enqueueDownload(context, url);
            }
        } else {
            enqueueDownload(context, url);
        }
    }


    /**
     * True only when the archive parsed, has this app's package name and a strictly higher
     * versionCode than the installed app. For example 452 against 451 gives true, and 452 against
     * 452 gives false. A NameNotFoundException gives false.
     */
    private static boolean isNewerVersion(PackageInfo packageInfo,
                                          Context context) {
        if (packageInfo == null)
            return false;
        String packageName = context.getPackageName();
        if (packageInfo.packageName.equals(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo curPackageInfo = pm.getPackageInfo(packageName, 0);
                int newVersion = packageInfo.versionCode;
                int curVersion = curPackageInfo.versionCode;
                return newVersion > curVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Follows the same steps as createUpdateDialog, but always uses layout 0's no-Wi-Fi text and
     * keeps the cancel button visible. The never-remind row is hidden and no dismiss listener is
     * set, so this dialog never writes "isCheckVn". The same null returns apply.
     */
    public static Dialog createForceUpdateDialog(final Context context, Bundle b, final CommonDialog.ButtonCallback l) {
        if (context == null) {
            Log.d(TAG, "getNoticeDialog context is null");
            return null;
        }
        View content = ResourceUtil.getLayoutView(context, "dialog_update_eg");
        if (content == null) {
            return null;
        }
        int themeId = ResourceUtil.getStyleId(context, "pop_custom_dialog_theme");
        final Dialog dialog = new Dialog(context, themeId);
        if (((Activity) context).isFinishing()) {
            Log.d(TAG, "activity is finish");
            return null;
        }

        float size = b.getFloat("size", 0);
        String mContent = (String) b.get("content");
        final String verName = (String) b.get("verName");
        // 标题
        int titleViewId = ResourceUtil.getId(context, "tv_subtitle");
        if (titleViewId != 0) {
            TextView tvSubTitle = (TextView) content.findViewById(titleViewId);
            StringBuilder sb = new StringBuilder();
            sb.append("V");
            sb.append(verName);
            if (size > 0) {
                float mSize = size;
                if (size < 0.1f * 1024f * 1024f) {
                    mSize = 0.1f;
                } else {
                    mSize = size / (1024f * 1024f);
                }
                sb.append("(").append(String.format("%.1f", mSize)).append("MB)");
            }
            tvSubTitle.setText(sb.toString());
        }
        //内容
        int contentId = ResourceUtil.getId(context, "tv_content");
        if (contentId != 0) {
            TextView content_tv = (TextView) content.findViewById(contentId);
            if (mContent == null || "".equals(mContent.trim())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                    int textId = context.getResources().getIdentifier("new_version_update", "string", context.getPackageName());
                    if (textId != 0) {
                        content_tv.setText(textId);
                    }
                } else {
                    int textId = context.getResources().getIdentifier("new_no_wifi_version_update0", "string", context.getPackageName());
                    if (textId != 0) {
                        content_tv.setText(textId);
                    }
                }
            } else {
                content_tv.setText(mContent.replaceAll("#", "\n"));
            }
        }

        // 不在提示选择框
        int checkContainerId = ResourceUtil.getId(context, "ll_check_box_never_remind");
        // Hiding the row is all that happens here; no checkbox is wired.
        if (checkContainerId != 0) {
            View checkContainer = content.findViewById(checkContainerId);
            checkContainer.setVisibility(View.GONE);
        }
        // 取消
        int tvLeft = ResourceUtil.getId(context, "tv_left");
        if (tvLeft != 0) {
            View tvLeftView = content.findViewById(tvLeft);
            if (tvLeftView != null) {
                tvLeftView.setVisibility(View.VISIBLE);
                tvLeftView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        l.onLeftClick(dialog);
                    }
                });
            }
        }
        // 升级
        int tvRight = ResourceUtil.getId(context, "tv_right");
        if (tvRight != 0) {
            View tvRightView = content.findViewById(tvRight);
            if (tvRightView != null) {
                tvRightView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {
                        l.onRightClick(dialog);
                    }
                });
            }
        }
        dialog.setContentView(content);
        dialog.setCancelable(false);

        Window mWindow = dialog.getWindow();
        int colorId = context.getResources().getIdentifier("dialog_bg_color", "color", context.getPackageName());
        mWindow.setBackgroundDrawableResource(colorId);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 下载
     */
    public static void enqueueDownload(Context context, String url) {
        // Starts the download and stores its id under DOWNLOAD_ID_KEY, replacing any earlier id;
        // download() later reads that id to check status and reuse the file.
        DownloadManagerPro dm = DownloadManagerPro
                .getInstance(context);
        long id = dm.startDownload(url);
        DownloadPrefs.getInstance(context).putLong(DOWNLOAD_ID_KEY, id);
    }

    /**
     * Returns the MD5 of the archive's first signing certificate as lowercase hex, or "" if MD5 is
     * unavailable.
     */
    public static String getApkMd5(Context context, String path) {
        String md5 = "";

        PackageManager pm = context.getPackageManager(); // 获得PackageManager对象
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                PackageManager.GET_SIGNATURES);

        try {
            Signature sign = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sign.toByteArray());
            StringBuffer hexString = new StringBuffer();
            for (int j = 0; j < digest.length; j++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, which
                // preserves a leading zero; for example byte 0x0a becomes 0x10a, then "10a", then
                // "0a".
                hexString.append(Integer.toString((digest[j] & 0xff) + 0x100,
                        16).substring(1));
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Returns the parsed archive info, or null when PackageManager can't parse the file at that
     * path.
     */
    private static PackageInfo getArchiveInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager(); // 获得PackageManager对象
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo;
        }
        return null;
    }

}
