/*
 * Decides whether a selected app can run as 64-bit and, when it cannot, offers a 64-bit reinstall.
 * ensureAbi64 is the entry point: if no 64-bit build is installed, it reads the ABI config and
 * matches the package with findPkgBean. The config comes from a static cache or is parsed from
 * preferences by getAbiConfigBean. On a match it calls showUpdateDialog, whose confirm button runs
 * downloadMultiApk and then starts installing the apk. downloadMultiApk checks any existing file
 * on a computation thread, then downloads on the main thread through a temp file, verifies the md5
 * and renames the file before invoking its callback. is64BitProcess keeps its answer in two static
 * flags after the first completed check.
 */
package com.selrinor.da.nui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.downloadmodule.FileDownloader;
import com.selrinor.gameutil.AppInstallChecker;
import com.selrinor.gameutil.GameUtil;
import com.selrinor.gameutil.R;
import com.selrinor.da.nui.core.download.DownloadPathUtils;
import com.selrinor.da.nui.jsbridge.AbiUtils;
import com.selrinor.da.nui.jsbridge.NetworkUtil;
import com.selrinor.da.nui.jsbridge.ConfigPrefs;
import com.selrinor.da.nui.jsbridge.Logger;
import com.selrinor.da.nui.jsbridge.MD5Util;
import com.selrinor.da.nui.jsbridge.ThreadPoolManager;
import com.selrinor.da.nui.jsbridge.ToastUtil;
import com.selrinor.da.nui.widget.DownloadDialog;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.AbiConfigBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class AbiManager {

    private static final String TAG = "AbiManager";

    /**
     * Shared cache for the ABI config. It is set by setAbiConfigBean or filled lazily by
     * getAbiConfigBean, and ensureAbi64 reads it from both the caller's thread and an IO pool
     * thread.
     */
    private static AbiConfigBean abiConfig;

    /**
     * Returns the first pkg64List entry whose package equals the selected app, but only if the
     * installed version code does not exceed the entry's ver. For example, installed 120 against
     * ver "118" fails, while installed 118 or lower passes. Each failure reports an event and
     * shows the unsupported toast, so callers only need to check for null. A non-numeric ver makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static AbiConfigBean.DataBean.PkgBean findPkgBean(Context context,AppInfo mSelectAppInfo,AbiConfigBean bean) {
        AbiConfigBean.DataBean.PkgBean pkgBean = null;
        if (bean != null && bean.getData() != null && bean.getData().getPkg64List() != null)
        for (AbiConfigBean.DataBean.PkgBean tempPkgBean: bean.getData().getPkg64List()) {
            if(TextUtils.equals(tempPkgBean.getPkg(),mSelectAppInfo.getAppPackageName())) {
                if (GameUtil.getVersionCodeOf(context, mSelectAppInfo.getAppPackageName()) > Integer.parseInt(tempPkgBean.getVer())) {
                    reportFailure(mSelectAppInfo);
                    ToastUtil.showToast(context,context.getResources().getString(R.string.app_not_support_64_abi));
                    return null;
                } else {
                    pkgBean = tempPkgBean;
                    break;
                }
            }
        }
        // Null here means no entry matched or the config had no list, because the version-too-new
        // case has already returned.
        if(pkgBean == null ) {
            reportFailure(mSelectAppInfo);
            ToastUtil.showToast(context,context.getResources().getString(R.string.app_not_support_64_abi));
        }
        return pkgBean;
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) reflectively with an empty default. A
     * missing property, an empty value and a reflection failure (which is logged) all yield the
     * empty string, never null.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getDeclaredMethod(
                    "get", String.class, String.class
            );
            method.setAccessible(true);
            String value = (String) method.invoke(null, key, "");
            if (value != null && !value.isEmpty()) {
                return value;
            }
        } catch (Exception e) {
            Log.e(TAG, "getStringFromSystemProperties: "+e.getMessage());
        }
        return "";
    }

    /**
     * Formats the message with the app label and the numbers 32 and 64. Confirming logs a click
     * event and downloads to the package's apk path, then installs it. Cancel does nothing.
     * ensureAbi64's IO branch posts this call to the main thread.
     */
    public static void showUpdateDialog(Context context, AbiConfigBean.DataBean.PkgBean pkgBean) {
        Log.d(TAG, "showDialogForUpdateApp: " + pkgBean);
        String content = String.format(context.getString(R.string.multi_app_need_update),
                GameUtil.getAppLabel(context, pkgBean.getPkg()),
                32,64);
        Log.d(TAG, "showDialogForUpdateApp: content = " + content);
        Dialog dialog = new CommonDialog.Builder()
                .setMessage(content)
                .setCanceledOnTouchOutside(true).setPositiveText(context.getString(R.string.reinstall))
                .setCancelable(true).setOnClickListener(new CommonDialog.OnClickListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        BiReport.builder().putKey("da_pkg",pkgBean.getPkg())
                                .putKey("da_dialog","\u63d0\u793a32->64\u4f4d\u5347\u7ea7\u5f39\u7a97")
                                .putKey("da_view",context.getString(R.string.reinstall))
                                .apply("da_click");
                        String apkPath = DownloadPathUtils.getDownloadDir(context,pkgBean.getPkg());
                        // No separator is inserted, so the directory string from DownloadPathUtils
                        // must already end with one for the apk to land inside that directory.
                        apkPath = apkPath + pkgBean.getPkg() + ".apk";
                        final File file =  new File(apkPath);
                        // The install callback runs either after an existing apk passes the
                        // version and md5 checks, or after a fresh download has been renamed into
                        // place.
                        downloadMultiApk(context, pkgBean, file, new Runnable() {
                            @Override
                            public void run() {
                                ApkUpdateUtils.startInstall(context, file);
                            }
                        });

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).build(context);
        // The outside-touch setting is turned off here, overriding the builder's true. The
        // exposure event is logged only when the dialog is about to be shown.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            BiReport.builder().putKey("da_pkg",pkgBean.getPkg())
                    .putKey("da_dialog","\u63d0\u793a32->64\u4f4d\u5347\u7ea7\u5f39\u7a97")
                    .apply("da_dialog_exposure");
            dialog.show();
        }
    }

    // Reuses an already downloaded apk when its version and md5 match, otherwise downloads it again.
    public static void downloadMultiApk(Context context, AbiConfigBean.DataBean.PkgBean pkgBean, File file, final Runnable runnable) {
        Logger.d(TAG, "downloadMultiApk: " + pkgBean);
        // The version read and md5 hashing run on the computation pool. When the existing apk is
        // reused, runnable runs on this pool thread rather than on the main thread.
        ThreadPoolManager.executeComputationWithPriority(new Runnable() {
            @Override
            public void run() {
                boolean exists =   file.exists();
                Log.d(TAG, "downloadMultiApk: exists = " + exists);
                if (exists) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.checking));
                    int apkVersion = GameUtil.getApkVersionCodeWithPath(context, file.getAbsolutePath());
                    // An apk older than the config's ver is deleted and downloaded again. An equal
                    // or newer one goes on to the md5 check; for example, a file at 118 against
                    // ver "118" is kept for hashing.
                    if (apkVersion < Integer.parseInt(pkgBean.getVer())) {
                        FileUtils.deleteFile(file);
                    } else {
                        boolean apkIsOk = true;
                        try {
                            String md5 = MD5Util.getFileMd5(file);
                            // The comparison ignores case, so upper- and lower-case hex digests in
                            // the config both match.
                            if(!md5.equalsIgnoreCase(pkgBean.getMd5())) {
                                FileUtils.deleteFile(file);
                                apkIsOk = false;
                                Log.e(TAG, "downloadMultiApk: md5 different");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A hashing error leaves the file on disk but falls through to a fresh
                            // download.
                            apkIsOk = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            apkIsOk = false;
                        }
                        Log.d(TAG, "downloadMultiApk: apkIsOk = " + apkIsOk);
                        if(apkIsOk && runnable != null) {
                            runnable.run();
                            return;
                        }
                    }
                }
                Log.d(TAG, "downloadMultiApk: mainThread ");
                // The network check, the progress dialog and the download start all happen on the
                // main thread.
                ThreadPoolManager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // With no connection, the user only sees a toast, and runnable is never
                        // called.
                        if(!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.showToast(context,R.string.arm_app_not_connect_network);
                            return;
                        }
                        Log.d(TAG, "downloadMultiApk: startDownLoadFile");
                        FileDownloader.download(context.getApplicationContext(), pkgBean.getDown_url(), new File(file.getAbsolutePath() + ".tmp"), new FileDownloader.DownloadListener() {
                            // Created in onStart and shared by the later callbacks of this
                            // listener. The null checks cover callbacks that arrive without a
                            // prior onStart.
                            private DownloadDialog progressDialog;

                            @Override
                            public void onStart() {
                                Logger.d(TAG, "onStart: ");
                                // Progress is shown with a maximum of 100, so onProgress values
                                // are shown as percentages.
                                DownloadDialog.DownloadDialogBuilder builder = new DownloadDialog.DownloadDialogBuilder()
                                        .setHint(context.getString(R.string.downloading_please_wait))
                                        .setMax(100)
                                        .setProgress(0)
                                        .setCancelable(false);
                                progressDialog = builder.build(context);
                                progressDialog.show();
                            }

                            @Override
                            public void onProgress(int progress) {
                                Logger.d(TAG, "onProgress: " + progress);
                                if (progressDialog != null) {
                                    progressDialog.setProgress(progress);
                                }
                            }

                            @Override
                            public void onSuccess(String path) {
                                Logger.d(TAG, "onSuccess: " + path);
                                File f = new File(path);
                                if (f.exists()) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // A downloaded file whose md5 does not match is deleted and
                                    // reported as a failed download, so runnable is not called.
                                    if (!md5Matches(f, pkgBean.getMd5())) {
                                        Log.e(TAG, "downloadMultiApk: md5 different");
                                        FileUtils.deleteFile(f);
                                        ToastUtil.showToast(context, R.string.ds_error_dload_failed);
                                        return;
                                    }
                                    ToastUtil.showToast(context, R.string.download_success);
                                    // Moves the temp file to the final path. runnable runs only if
                                    // the rename succeeds; otherwise the success toast is still
                                    // shown but nothing installs.
                                    boolean isRenameTo = f.renameTo(new File(file.getAbsolutePath()));
                                    Logger.d(TAG, "onSuccess: renameTo = " + isRenameTo);
                                    if (isRenameTo) {
                                        if (runnable != null) runnable.run();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String path) {
                                Logger.d(TAG, "onFailed: " + path);
                                ToastUtil.showToast(context, R.string.ds_error_dload_failed);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Returns false on a null digest or on any hashing exception instead of throwing, so callers
     * treat errors like a mismatch.
     */
    private static boolean md5Matches(File file, String expected) {
        try {
            String md5 = MD5Util.getFileMd5(file);
            return md5 != null && md5.equalsIgnoreCase(expected);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the cached config. Passing null makes the next getAbiConfigBean call fall back to
     * preferences.
     */
    public static void setAbiConfigBean(AbiConfigBean config) {
        abiConfig = config;
        Logger.i(TAG, "setsAbiConfigBean: " + abiConfig);
    }

    /**
     * Checks whether the current process runs as 64-bit, which is not the same as device support;
     * is64Phone covers the device.
     */
    public static boolean checkIsAbi64() {
        Logger.d(TAG, "checkIsAbi64: start ");
        boolean is64 = is64BitProcess();
        Logger.d(TAG, "checkIsAbi64: end = " + is64);
        return is64;
    }

    /**
     * Device-level check: any non-empty 64-bit ABI list counts as 64-bit capable. The context is
     * not used.
     */
    public static boolean is64Phone(Context context) {
        String systemProperty = getSystemProperty("ro.product.cpu.abilist64");
        Logger.d(TAG, "is64Phone: abi64 = " + systemProperty);
        boolean is64 = !TextUtils.isEmpty(systemProperty);
        Logger.d(TAG, "is64Phone: " + is64);
        return is64;
    }

    /**
     * Returns true only when a 64-bit build of the app is already installed. Otherwise it returns
     * false at once, and the update dialog or a failure toast may follow later. When the config
     * lists the app in support64pkg, matching and the dialog run synchronously on the caller's
     * thread.
     */
    public static boolean ensureAbi64(Context context, AppInfo mSelectAppInfo) {
        if(!AbiUtils.isAbi64Installed(context, mSelectAppInfo.getAppPackageName())) {
            // A one-element array lets the anonymous Runnable below overwrite the config
            // reference, since captured locals must be effectively final.
            final AbiConfigBean[] abiConfigBeans = {getAbiConfigBean(context)};
            // When the app isn't listed as supported, the config is re-read on the IO pool.
            if(abiConfigBeans[0] == null || abiConfigBeans[0].getData() == null || abiConfigBeans[0].getData().getPkg64List() == null ||
                    abiConfigBeans[0].getData().getSupport64pkg() == null ||
                    !abiConfigBeans[0].getData().getSupport64pkg().contains(mSelectAppInfo.getAppPackageName())) {
                ThreadPoolManager.executeIoWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        // For an installed app, findPkgBean runs on the IO thread, and the dialog
                        // is posted back to main.
                        if(AppInstallChecker.isInstalled(context,mSelectAppInfo.getAppPackageName())){
                            // Re-reads the config through getAbiConfigBean, which returns the
                            // static cache if it is set and otherwise parses preferences again.
                            abiConfigBeans[0] = getAbiConfigBean(context);
                            final AbiConfigBean.DataBean.PkgBean pkgBean = findPkgBean(context, mSelectAppInfo, abiConfigBeans[0]);
                            if(pkgBean != null) {
                                ThreadPoolManager.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUpdateDialog(context, pkgBean);
                                    }
                                });
                            }
                        } else {
                            // An app that is not installed gets a failure report and the
                            // unsupported toast, and no dialog is shown.
                            reportFailure(mSelectAppInfo);
                            ToastUtil.showToast(context,context.getResources().getString(R.string.app_not_support_64_abi));
                        }
                    }
                });
            } else {
                final AbiConfigBean.DataBean.PkgBean pkgBean = findPkgBean(context, mSelectAppInfo, abiConfigBeans[0]);
                if(pkgBean != null) {
                    showUpdateDialog(context, pkgBean);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Lazily parses the JSON stored under key abi_config in the abi_config preferences. Parse
     * errors are swallowed and leave the cache null, so the next call tries again. Returns null
     * when nothing is stored.
     */
    public static AbiConfigBean getAbiConfigBean(Context context) {
        if (abiConfig == null) {
            String savedStr = ConfigPrefs.getString(context, "abi_config", "abi_config", null);
            if (!TextUtils.isEmpty(savedStr)) {
                try {
                    abiConfig = new Gson().fromJson(savedStr, AbiConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return abiConfig;
    }

    /**
     * Logs an add-app failure event carrying the package name, the uid and abi "32".
     */
    private static void reportFailure(AppInfo mSelectAppInfo) {
        BiReport.builder()
                .putKey("da_pkg",mSelectAppInfo.getAppPackageName())
                .putKey("da_uid",mSelectAppInfo.getUid())
                .putKey("da_abi","32")
                .putKey("da_result","da_fail")
                .apply("da_result_app_add");
    }

    /**
     * Cached result and done flag for is64BitProcess. They are not synchronized, so concurrent
     * first calls may each compute the result.
     */
    private static boolean is64BitProcess = false;
    private static boolean is64BitChecked = false;

    /**
     * On API 21 and above, a null 64-bit ABI list returns false without caching. M and later ask
     * Process.is64Bit, and 21–22 call VMRuntime.getRuntime().is64Bit() reflectively. Older
     * versions use whether the 64-bit ABI property is non-empty. Any exception leaves the result
     * false, and that false is cached.
     */
    public static boolean is64BitProcess() {
        if(is64BitChecked) {
            Logger.d(TAG, "is64BitProcess: " + is64BitProcess);
            return is64BitProcess;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(Build.SUPPORTED_64_BIT_ABIS == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    is64BitProcess = android.os.Process.is64Bit();
                    Log.d(TAG, "is64BitProcess: >= M " +is64BitProcess);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
                    Method getRuntime = clazz.getDeclaredMethod("getRuntime");
                    Object runtime = getRuntime.invoke(null);
                    Method is64 = clazz.getDeclaredMethod("is64Bit");
                    is64BitProcess = (Boolean) is64.invoke(runtime);
                    Log.d(TAG, "is64BitProcess: < M " +is64BitProcess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String abi64 = getSystemProperty("ro.product.cpu.abilist64");
            String abi32 = getSystemProperty("ro.product.cpu.abilist32");
            // The 32-bit ABI list is read only for this log line.
            Logger.d(TAG, "is64BitProcess: " + abi64 + ", " + abi32);
            if (!TextUtils.isEmpty(abi64)) {
                is64BitProcess = true;
            }
        }
        Logger.d(TAG, "is64BitProcess: is64BitForResult = " + is64BitProcess);
        is64BitChecked = true;
        return is64BitProcess;
    }

    /**
     * Reads original_abi, which defaults to 32 when unset. Only the exact value 32 returns true;
     * any other stored number, such as 64, returns false.
     */
    public static boolean isOriginalAbi32(Context context) {
        int abi = ConfigPrefs.getInt(context, "abi_config", "original_abi", 32);
        if(abi == 32) {
            return true;
        }
        return false;
    }
}
