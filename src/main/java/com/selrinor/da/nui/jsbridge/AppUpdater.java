/*
 * Checks a server for a newer build, shows an update dialog and downloads and installs the APK.
 * checkUpdate sends the package, screen size, version and channel through Retrofit. When the
 * server's version_code is higher than the installed one, it stores a prefs flag and hands the
 * response bean to handleUpdate. handleUpdate uses the bean's toggle to pick an optional dialog
 * ("1") or a forced one ("2"). Either dialog's update button leads to downloadApk off the main
 * thread, which reuses a cached APK or downloads to a .tmp file, renames it and passes it to
 * installApk.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.downloadmodule.FileDownloader;
import com.selrinor.gameutil.R;
import com.selrinor.da.nui.ara40lhg.logutil.LogUtil;
import com.torsarix.nui.yhsuper.bean.Version_appBean;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdater {
    private String TAG = "UpdataAppUtil";
    private Context context;
    private View dialogView;
    private View completeDialogView;
    private DownloadManager downloadManager;
    private boolean isDownloading;
    private BroadcastReceiver downloadReceiver;

    public AppUpdater(Context context){
        this.context = context;
    }

    /**
     * The authority is the package name plus ".fileprovider", so a FileProvider with that
     * authority must be declared for the file to resolve.
     */
    public static Uri getApkUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Downloads live under the app's private cache directory in a "Download" subfolder, and the
     * returned path ends with a separator.
     */
    private String getDownloadDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "Download" + File.separator;
    }

    private void installApk(File file) {
        Log.d(TAG, "installApk file = " + file.getAbsolutePath() + ", " + file.exists() + ", " + file.length());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(getApkUri(context, file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // A failure to start the installer, for example when no activity handles the intent, is
        // only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "exception = " + e.getMessage());
        }
    }


    private void downloadApk(String url) {
        /*
         * 下载应用包
         * */
        String dir = getDownloadDir(context);
        // The file name comes from the last segment of the URL path: a path of /files/v2/game.apk
        // gives game.apk. The query string is ignored because only getPath() is used.
        String path = Uri.parse(url).getPath();
        Log.d(TAG, "downLoadApk: " + path);
        // When Uri yields no path, the text after the last "/" of the raw URL is used instead.
        if (TextUtils.isEmpty(path)) {
            path = url.substring(url.lastIndexOf("/") + 1);
        } else {
            int index = path.lastIndexOf("/");
            if (index != -1) {
                path = path.substring(index + 1);
            }
        }

        // Names longer than 50 characters are shortened to their first 51 characters.
        if (path.length() > 50) {
            path = path.substring(0, 51);
        }
        File apkFile = new File(dir + "/" + path);
        Log.d(TAG, "downApp: apkFile = " + apkFile.getAbsolutePath() + ", exits = " + apkFile.exists());
        // An APK already at the target name is installed directly without downloading, so a
        // finished download is reused on the next attempt.
        if (apkFile.exists() && apkFile.isFile()) {
            installApk(apkFile);

        } else {

            // Downloading goes to a .tmp sibling, so only a completed file ever carries the final
            // name that the existence check above looks for.
            File tmpFile = new File(apkFile.getAbsoluteFile() + ".tmp");
            FileDownloader.download(context, url, tmpFile, new FileDownloader.DownloadListener() {
                @Override
                public void onStart() {
                    Log.d(TAG, "onStart: ");
                    ToastUtil.showToast(context, "开始下载");
                }

                @Override
                public void onProgress(int percentage) {
                    LogUtil.debug(TAG, "onProgress: " + percentage);

                }

                @Override
                public void onSuccess(String filePath) {
                    Log.d(TAG, "onSuccess: " + filePath);
                    // The listener acts only when the reported path is this tmp file. The rename
                    // result is just logged, and installApk runs in either case.
                    if (TextUtils.equals(filePath, tmpFile.getAbsolutePath())) {
                        ToastUtil.showToast(context, "下载成功");
                        boolean b = tmpFile.renameTo(apkFile);
                        Log.d(TAG, "onSuccess: renameTo = " + b);
                        installApk(apkFile);
                    }

                }

                @Override
                public void onFailed(String errorMessage) {
                    Log.d(TAG, "onFailed: " + errorMessage);
                    ToastUtil.showToast(context, errorMessage);
                }
            });

        }

    }


    /**
     * 检查版本更新
     */
    public void checkUpdate() {
        // The installed version code, version name, screen size and channel are sent as query
        // values. The literal 1 and "64" are passed through as they stand.
        int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());
        String versionName = AppInfoUtil.getVersionName(context, context.getPackageName());
        String width = String.valueOf(ScreenUtil.getScreenWidth(context));
        String height = String.valueOf(ScreenUtil.getScreenHeight(context));
        String channel = ChannelUtil.getChannel(context);
        Log.d(TAG, "initVolley: " + versionCode + ", " + versionName + ", " + width + ", " + height + ", " + channel);

        ApiClient.getApi().getServerAppVersionCode(
                1,
                context.getPackageName(),
                width,
                height,
                String.valueOf(versionCode),
                versionName,
                String.valueOf(64),
                channel
        ).enqueue(new Callback<Version_appBean>() {
            @Override
            public void onResponse(Call<Version_appBean> call, Response<Version_appBean> response) {
                Log.d(TAG, "onResponse: " + response.isSuccessful() + ", " + response.body());
                // Non-2xx responses and network failures leave SPKEY_ISNEW_VERSION unchanged.
                if (response.isSuccessful()) {
                    Version_appBean body = response.body();
                    int vc = AppInfoUtil.getVersionCode(context, context.getPackageName());
                    Log.d(TAG, "onResponse: versionCode" + "=" + vc);
                    // version_code must parse as an int. An update is flagged only when it is
                    // strictly greater, so equal or older server versions clear the flag.
                    if (body != null && !TextUtils.isEmpty(body.getVersion_code()) && Integer.parseInt(body.getVersion_code()) > vc) {
                        PrefsUtil.putBoolean(context, "SPKEY_ISNEW_VERSION", true);
                        handleUpdate(body);
                    } else {
                        PrefsUtil.putBoolean(context, "SPKEY_ISNEW_VERSION", false);
                    }
                }
            }

            @Override
            public void onFailure(Call<Version_appBean> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
            }
        });
    }


    /**
     * Toggle "1" shows the skippable dialog and "2" the forced one; any other toggle value shows
     * nothing.
     */
    public void handleUpdate(Version_appBean bean) {
        LogUtil.debug(TAG, "initUpData: " + bean);
        if (TextUtils.equals("1", bean.getToggle())) {
            showUpdateDialog(bean);
        } else if (TextUtils.equals("2", bean.getToggle())) {
            // The forced dialog has no "later" button and cannot be closed by touching outside.
            completeDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_comple_updata_view, null);
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            // The content view is replaced after show(), so the inflated layout overrides the one
            // AlertDialog installs when first shown. The window is only available once the dialog
            // exists.
            dialog.show();
            if (completeDialogView != null) {
                window.setContentView(completeDialogView);
            }
            // The button id is looked up by name through ResourceUtil, not through R. The download
            // runs on the IO pool and the dialog stays open.
            window.findViewById(ResourceUtil.getResId("tv_comple_upData", context)).setOnClickListener(new View.OnClickListener() {

                String url;

                @Override
                public void onClick(View v) {
                    ThreadPoolManager.executeIoWithPriority(new Runnable() {
                        @Override
                        public void run() {
                            downloadApk(bean.getApp_url());
                        }
                    });

                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Only the first back press counts, not key repeats. It closes the dialog and
                    // finishes the host when the context is an Activity, so the app cannot be used
                    // without updating.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        if (context instanceof Activity) ((Activity) context).finish();
                    }
                    // Returning false leaves the key event unconsumed, so default dialog handling
                    // still runs.
                    return false;
                }
            });
        }
    }

    /**
     * 跳转到应用市场中指定应用的详情页
     *
     * @param appPackageName 要打开的应用包名
     * @param marketPackage  应用市场的包名，为空时由系统选择
     */

    public void openMarket(String appPackageName, String marketPackage) {
        // An empty package name is ignored. Any exception, such as no store installed or the given
        // store missing, is only printed.
        try {
            if (TextUtils.isEmpty(appPackageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 更新版本弹窗
     */
    public void showUpdateDialog(final Version_appBean bean) {
        // The optional dialog is a dialog_updata_view layout on the dialog_bg_color background.
        LogUtil.debug(TAG, "showDialog: " + bean);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_updata_view, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.dialog_bg_color);
        dialog.setCanceledOnTouchOutside(false);
        // show() comes before setContentView for the same reason as in the forced dialog.
        dialog.show();
        if (dialogView != null) {
            window.setContentView(dialogView);
        }
        final TextView tvNewDesc = window.findViewById(R.id.tv_find_newVersion_desc1);
        String app_desc = bean.getApp_desc();
        // Each "#" in the server description becomes a line break, so "Faster#Fixes" shows on two
        // lines.
        if (app_desc.contains("#")) {
            app_desc = app_desc.replaceAll("#", "\n");
        }
        tvNewDesc.setText(app_desc);
        // "Later" only dismisses the dialog and leaves SPKEY_ISNEW_VERSION set.
        window.findViewById(R.id.tv_findNewsVirsion_nextUpdata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        TextView tv_findNewsVirsion_upData = window.findViewById(R.id.tv_findNewsVirsion_upData);
        tv_findNewsVirsion_upData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is started on a new thread, and the dialog is dismissed once
                // downloadApk returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        context.getPackageManager();
                        downloadApk(bean.getApp_url());
                        dialog.dismiss();
                    }
                }).start();
            }
        });

    }
}
