/*
 * Stores and reads an A/B test grouping string in a hidden file inside a folder named after the
 * app's package on external storage. saveConfig trims the input and, on an IO thread pool, either
 * deletes the file (for empty input) or rewrites it, then posts a toast and the callback to the
 * main thread. loadConfig reads the same file on the calling thread and reports the config as
 * enabled only when the file holds non-empty text. The two methods share only the file path, which
 * each builds in the same way.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selrinor.gameutil.GameUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AbtestUtils {

    private static final String TAG = "AbtestUtils";

    /**
     * The Handler is bound to the main looper so the worker thread can post the toast and callback
     * back to the UI. If storage is not mounted or newInfo is null, the method returns at once
     * without calling the callback. onError is not called anywhere in this method.
     */
    public static void saveConfig(final Context context,String newInfo, ChangeCallback callback){
        Handler mainHandler = new Handler(Looper.getMainLooper());

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        if(newInfo == null){
            return;
        }


        // For package a.b the file is <external root>/.a.b/.test.cfg. The leading dots hide both
        // the folder and the file, and this path must match the one in loadConfig.
        String filePath =  Environment.getExternalStorageDirectory().toString() + "/." + context.getPackageName() + "/";
        final File cfgFile = new File(filePath + ".test.cfg");
        // The input is trimmed before the emptiness check, so whitespace-only input such as "  "
        // counts as empty and clears the file.
        final String changeInfo = newInfo.trim();

        ThreadPoolManager.executeIoWithPriority(new Runnable() {
            @Override
            public void run() {
                // Empty input means clear. A missing file already counts as cleared. For an
                // existing file, the toast and callback run only if delete succeeds, so a failed
                // delete ends with no callback.
                if (TextUtils.isEmpty(changeInfo)) {
                    if (!cfgFile.exists()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context,"已清空AB测试分组数据");
                                if(callback != null){
                                    callback.onComplete();
                                }
                            }
                        });
                    }else {
                        if(cfgFile.exists()){
                            if (cfgFile.delete()) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context,"已清空AB测试分组数据");
                                        if(callback != null){
                                            callback.onComplete();
                                        }
                                    }
                                });

                            }
                        }
                    }
                }else {
                    if(cfgFile.exists()){
                        cfgFile.delete();
                    }

                    //当前文件夹路径不存在时，首先创建文件夹
                    if(!cfgFile.getParentFile().exists()){
                        cfgFile.getParentFile().mkdirs();
                    }

                    // On any exception the stack trace is printed, and neither the toast nor the
                    // callback runs.
                    try {
                        cfgFile.createNewFile();
                        OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(cfgFile), "UTF-8");
                        try (BufferedWriter writer = new BufferedWriter(osw)) {
                            Log.d(TAG, "onClick: changeInfo = " + changeInfo);
                            writer.write(changeInfo);
                            writer.flush();
                        }
                        // This is posted only after try-with-resources has closed the writer, so
                        // the data is written before the callback runs.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context,"已更新AB测试分组数据，请清除数据后查看");
                                if(callback != null){
                                    callback.onComplete();
                                }
                            }
                        });


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }


    /**
     * This is the result of loadConfig. enabled stays false and data stays null unless the file
     * held non-empty text.
     */
    public static class AbConfig{
        public boolean enabled;
        public String data;
    }

    public interface ChangeCallback{
        void onComplete();
        void onError();
    }

    public static AbConfig loadConfig(Context context){
        String packagename = context.getPackageName();
        AbConfig config = new AbConfig();

        // Without storage permission, the default disabled config is returned and no file is read.
        if (GameUtil.hasStoragePermission(context)) {
            String filePath = Environment.getExternalStorageDirectory().toString() + "/." + packagename + "/";
            String fileName = ".test.cfg";

            File file = new File(filePath + fileName);
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line breaks, so a file containing "a\nb" yields "ab".
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    String ret = builder.toString();
                    // The fields are set only after the whole file has been read, so a read error
                    // leaves the config disabled.
                    if (!TextUtils.isEmpty(ret)) {
                        config.enabled = true;
                        config.data = ret;

                    }

                } catch (IOException e) {
                    Log.e(TAG, "setABTest: e1 = " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "setABTest: e2 = " + e.getMessage());
                }
            }

        }

        return config;
    }
}
