/*
 * Checks the JSON array that AppUploadUtil.getDualaidAppConfig builds for a package installed in
 * the shadow package manager: "pkg", "abi" (32 for an APK holding an armeabi-v7a library), "vc"
 * from versionCode and "sign" as the MD5 of the signature bytes. For a package that is not
 * installed it must return a fixed one-element array, and getSha1Sign must return null.
 */
package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppUploadUtilTest {

    @Test
    public void describesInstalledPackageAndFallsBackForMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), "clone.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/armeabi-v7a/libgame.so"));
            // The library entry is given one byte of content before it is closed.
            zip.write(1);
            zip.closeEntry();
        }
        byte[] cert = {1, 2, 3, 4, 5};
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.clone";
        info.versionCode = 7;
        info.signatures = new Signature[]{new Signature(cert)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);

        JSONObject app = new JSONArray(AppUploadUtil.getDualaidAppConfig(context, "com.example.clone")).getJSONObject(0);
        assertEquals("com.example.clone", app.getString("pkg"));
        assertEquals(32, app.getInt("abi"));
        assertEquals(7, app.getInt("vc"));
        // "%032x" on a positive BigInteger pads to 32 hex digits, so leading zero bytes of the
        // digest are kept. For example, a digest starting 0x0a prints as "0a…" rather than "a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
        assertEquals(md5, app.getString("sign"));

        // A package that is not installed does not produce an error. Instead it yields an array
        // holding only a fixed package name.
        assertEquals("[{\"pkg\":\"com.tencent.mm\"}]", AppUploadUtil.getDualaidAppConfig(context, "com.example.absent"));
    }

    @Test
    public void sha1SignOfAPackageNotInstalledIsNull() {
        assertNull(AppUploadUtil.getSha1Sign(RuntimeEnvironment.getApplication(), "com.example.absent"));
    }
}
