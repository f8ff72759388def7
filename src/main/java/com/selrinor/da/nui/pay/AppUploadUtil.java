/*
 * Gathers package data: getDualaidAppConfig turns one package's ABI type, signature md5 and
 * version code into a JSON array string. getInstalledPkgs and getMultiPkgNames collect entries
 * from the app list store, including every plugin's list. getSha1Sign computes a certificate
 * fingerprint that bytesToHex formats. A fixed package-name list and a cache map are held as
 * static fields at the end.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.selrinor.gameutil.GameUtil;
import com.selrinor.gameutil.PluginManager;
import com.selrinor.da.nui.jsbridge.AbiUtils;
import com.selrinor.da.nui.jsbridge.Logger;
import com.selrinor.da.nui.jsbridge.MD5Util;
import com.torsarix.nui.yhsuper.bean.UploadAppBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUploadUtil {

    private static final String TAG = "AppUploadUtil";

    /**
     * Always returns a JSON array with exactly one object. For an installed pkg the object holds
     * pkg, abi, sign (the md5 of the signature bytes) and vc. For a null ApplicationInfo or any
     * thrown error, including a package that is not found, it holds only a fixed placeholder pkg.
     */
    public static String getDualaidAppConfig(Context context,String pkg) {
        Log.d(TAG, "getDualaidAppConfig: ");
        JSONArray array = new JSONArray();

        Logger.d(TAG, "getDualaidAppConfig: pkg = " + pkg);
        {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                Logger.d(TAG, "getDualaidAppConfig: applicationInfo = " + info);
                if (info != null) {
                    int apkVersionCode = GameUtil.getVersionCodeOf(context,pkg);
                    int abiType = AbiUtils.getAbiType(context,pkg,null);
                    byte[] sign = GameUtil.getAppSignature(context,pkg);
                    String s = MD5Util.getStringMd5(sign);
                    Logger.d(TAG, "getDualaidAppConfig: md5Sign = " + s + ", " + pkg);
                    String apkPath = AbiUtils.getAbiApkPath(context, pkg);
                    if (!TextUtils.isEmpty(apkPath)) {
                        File apkFile = new File(apkPath);
                        if (apkFile.exists()) {
                            int innerApkVersionCode = GameUtil.getApkVersionCodeWithPath(context, apkPath);
                            // When the separately stored ABI apk is newer than the installed app,
                            // its version is reported instead. For example, installed 100 and
                            // stored 105 gives vc 105, while an older or equal stored apk changes
                            // nothing.
                            if (innerApkVersionCode > apkVersionCode) {
                                Log.d(TAG, "getDualaidAppConfig: inner apk " + innerApkVersionCode + ", " +
                                        GameUtil.getApkVersionNameWithPath(context,apkPath));
                                apkVersionCode = innerApkVersionCode;
                            }
                        }
                    }
                    {
                        JSONObject object = new JSONObject();
                        object.put("pkg", pkg);
                        object.put("abi", abiType);
                        object.put("sign", s);
                        object.put("vc", apkVersionCode);
                        array.put(object);
                    }
                } else {
                    JSONObject object = new JSONObject();
                    object.put("pkg", "com.tencent.mm");
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback for any exception above, which is always thrown before the object is added to
        // the array.
        if(array.length() == 0) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("pkg", "com.tencent.mm");
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.i(TAG, "getDualaidAppConfig: " + array.toString());
        return array.toString();
    }

    /**
     * Formats each byte as two upper-case hex digits joined by colons. toHexString sign-extends
     * negative bytes, so only the last two characters are kept: byte -1 gives "ffffffff" and then
     * "FF", and byte 10 gives "a", padded to "0A". So {10,-1} becomes "0A:FF".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i]);
            int len = hex.length();
            if (len == 1)
                hex = "0" + hex;
            if (len > 2)
                hex = hex.substring(len - 2, len);
            sb.append(hex.toUpperCase());
            if (i < bytes.length - 1)
                sb.append(':');
        }
        return sb.toString();
    }


    /**
     * Concatenates getAppList(-1), getAppList(1) and then getPluginAppList(-1, i) for plugin
     * indexes 1 through count. Duplicates across the lists are kept, and a count of zero or less
     * adds no plugin lists.
     */
    public static List<AppInfo> getInstalledPkgs(Context context) {
        List<AppInfo> installedPkgs = new ArrayList<>();
        {
            final ArrayList<AppInfo> allAppList = AppListStore.getInstance(context).getAppList(-1);
            final ArrayList<AppInfo> applist = AppListStore.getInstance(context).getAppList(1);

            installedPkgs.addAll(allAppList);
            installedPkgs.addAll(applist);
        }
        {
            int count = PluginManager.getPluginCount(context);
            for(int i = 1; i <= count; i++) {
                installedPkgs.addAll(AppListStore.getInstance(context).getPluginAppList(-1, i));
            }
        }
        return installedPkgs;
    }


    /**
     * SHA1 fingerprint of the package's first signing certificate, as colon-separated upper-case hex.
     */
    public static String getSha1Sign(final Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Only element 0 of the returned signatures is used below, so any further signers are
            // ignored.
            packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package that is not installed has no signature.
        if (packageInfo == null) {
            return null;
        }
        byte[] cert = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hexString = null;
        try {
            // SHA1 runs over the certificate's full encoded form, which gives 20 bytes and
            // therefore 20 colon-separated hex pairs.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString;
    }


    /**
     * Reduces getInstalledPkgs to unique package names in first-seen order. The contains check is
     * linear, so the loop is quadratic in the list size.
     */
    private static List<String> getMultiPkgNames(Context context) {
        List<String> allMultiPkgs = new ArrayList<>();
        {
            List<AppInfo> dualAppLists = getInstalledPkgs(context);
            Log.d(TAG, "getMultiPkgList: " + (dualAppLists != null ? dualAppLists.size() : null));
            if (dualAppLists != null && !dualAppLists.isEmpty()) {
                for (AppInfo info : dualAppLists) {
                    if (!allMultiPkgs.contains(info.getAppPackageName())) {
                        allMultiPkgs.add(info.getAppPackageName());
                    }
                }
            }
        }
        return allMultiPkgs;
    }



    /**
     * Package names held in an Arrays.asList list, which is fixed-size: add and remove throw
     * UnsupportedOperationException.
     */
    private static final List<String> excludedPkgs = Arrays.asList(
            "com.tencent.mm",
            "com.ninesixshop.say",
            "com.taobao.taobao",
            "com.eg.android.AlipayGphone",
            "com.ifreetalk.ftalk",
            "com.jingdong.app.mall",
            "com.yicong.ants",
            "com.kuaishou.nebula",
            "com.jd.pingou",
            "com.ss.android.ugc.aweme",
            "com.xunmeng.pinduoduo",
            "com.taobao.idlefish",
            "com.taobao.litetao",
            "com.tencent.mobileqq",
            "com.huijiemeng.nationalhotspot",
            "com.smile.gifmaker",
            "com.earn.zysx",
            "com.sina.weibo",
            "com.sankuai.meituan.meituanwaimaibusiness",
            "com.blockchainvault",
            "com.unionpay",
            "com.ss.android.ugc.aweme.lite",
            "com.tencent.wework",
            "cn.xuexi.android",
            "com.yiyou.ga",
            "com.jd.jdlite",
            "com.buli",
            "com.immomo.momo",
            "com.bogokjvideo.videoline",
            "com.microsight.kuaibu",
            "com.pggcn.pggvideo",
            "com.zhilingshenghuo.app",
            "cn.com.xinwei.zhongye",
            "com.sankuai.meituan",
            "com.tencent.imce",
            "com.pingan.lifeinsurance",
            "com.example.csc",
            "com.shengshihaotong.dcz",
            "me.ele.napos",
            "com.points.news",
            "cn.longmaster.pengpeng",
            "com.whwy.equchong",
            "com.cat.esp",
            "com.alibaba.android.rimet",
            "com.example.jyac",
            "com.gbits.atm.leiting",
            "com.tencent.karaoke",
            "jp.naver.line.android",
            "cn.soulapp.android",
            "com.xunmeng.merchant"
    );


    /**
     * A Hashtable: its methods are synchronized, and it throws on null keys or values.
     */
    private static Map<String, UploadAppBean> uploadCache = new Hashtable<>();
}
