/*
 * Tests AbiManager.ensureAbi64 for a package installed in the shadow package manager whose APK
 * holds only an armeabi-v7a library. The 64-bit build is described by JSON stored in the
 * "abi_config" preferences, whose down_url points at bytes served by TestApiServer along with an
 * expected MD5. With a matching MD5 the flow downloads and saves the file and starts an install
 * intent through FileProvider. With a wrong MD5 it shows a failure toast, starts nothing and
 * leaves no .apk.tmp file behind. With no stored config it shows a refusal toast and logs a failed
 * AppLog event.
 */
package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.core.content.FileProvider;

import com.bytedance.applog.AppLog;
import com.selrinor.da.nui.jsbridge.MD5Util;
import com.selrinor.da.nui.jsbridge.TestApiServer;
import com.selrinor.da.nui.widget.DownProgress;
import com.selrinor.gameutil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AbiManagerTest {

    private static final String PKG = "com.example.game";
    private Activity activity;
    private AppInfo app;
    /**
     * 48 KiB of bytes, filled below with the pattern i*3, so the saved file can be compared byte
     * for byte and its MD5 is fixed.
     */
    private byte[] apk64 = new byte[48 * 1024];

    @Before
    public void install32BitApp() throws Exception {
        // Clears static state that would otherwise leak between tests: the cached config bean and
        // FileProvider's static cache of path strategies. Clearing them makes each test resolve
        // paths against its own app directories.
        AbiManager.setAbiConfigBean(null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "game32.apk");
        // The archive's only entry is a library under lib/armeabi-v7a, which marks the installed
        // app as 32-bit only.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/armeabi-v7a/libgame.so"));
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // versionCode 5 sits below the "ver" of 6 in the config that configure writes.
        info.versionCode = 5;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(activity.getPackageManager()).installPackage(info);
        app = new AppInfo();
        app.setAppPackageName(PKG);
        app.setUid(1);
        for (int i = 0; i < apk64.length; i++) apk64[i] = (byte) (i * 3);
        // The bytes go under the server's data directory at files/game64.apk, the same path
        // configure appends to the server's base URL.
        new File(TestApiServer.dataDir(), "files").mkdirs();
        Files.write(new File(TestApiServer.dataDir(), "files/game64.apk").toPath(), apk64);
    }

    private void configure(String md5) throws Exception {
        String url = TestApiServer.start() + "files/game64.apk";
        // The JSON lists PKG in support64pkg and gives one pkg64List entry with down_url, md5 and
        // ver; code 0 marks the answer as usable.
        String json = "{\"code\":0,\"data\":{\"support64pkg\":[\"" + PKG + "\"],\"pkg64List\":[{\"pkg\":\"" + PKG
                + "\",\"down_url\":\"" + url + "\",\"md5\":\"" + md5 + "\",\"ver\":\"6\"}]}}";
        // commit() writes synchronously, so the config is already stored when ensureAbi64 reads
        // it.
        activity.getSharedPreferences("abi_config", 0).edit().putString("abi_config", json).commit();
    }

    private Dialog confirmOffer() {
        // ensureAbi64 returns false here, because the app is not yet 64-bit, and shows an offer
        // dialog; tapping its OK button starts the download.
        assertFalse(AbiManager.ensureAbi64(activity, app));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.tv_basic_dialog_ok).performClick();
        return offer;
    }

    @Test
    public void offersDownloadsVerifiesAndInstalls64BitPackage() throws Exception {
        File saved = new File(activity.getFilesDir(), "download/" + PKG + "/" + PKG + ".apk");
        configure(MD5Util.getStringMd5(apk64));
        confirmOffer();
        // Polls until the download has finished and the install intent has been started.
        Intent install = TestApiServer.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.selrinor.da.nui.fileprovider", install.getData().getAuthority());
        assertArrayEquals(apk64, Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        // By now the latest dialog is the progress dialog, and its bar must have reached 100.
        DownProgress bar = ShadowDialog.getLatestDialog().findViewById(R.id.downPrg);
        assertEquals(100, bar.getCurrentProgress());
    }

    @Test
    public void refusesDownloadWithWrongMd5() throws Exception {
        // A well-formed 32-digit hex value that does not match the served bytes.
        configure("0123456789abcdef0123456789abcdef");
        confirmOffer();
        String failed = activity.getString(R.string.ds_error_dload_failed);
        TestApiServer.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        DownProgress bar = ShadowDialog.getLatestDialog().findViewById(R.id.downPrg);
        // The bar still ends at 100 even when the check fails. What matters is that no install
        // intent is started and the temporary .apk.tmp file has been removed.
        assertEquals(100, bar.getCurrentProgress());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), "download/" + PKG + "/" + PKG + ".apk.tmp").exists());
    }

    @Test
    public void missingConfigReportsFailure() throws Exception {
        // No config was written in this test, so the call must fail and end in the refusal toast.
        assertFalse(AbiManager.ensureAbi64(activity, app));
        String refused = activity.getString(R.string.app_not_support_64_abi);
        TestApiServer.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The last AppLog event must be da_result_app_add with da_result set to da_fail.
        List<AppLog.Event> events = AppLog.getEvents();
        AppLog.Event last = events.get(events.size() - 1);
        assertEquals("da_result_app_add", last.name);
        assertEquals("da_fail", last.params.getString("da_result"));
    }
}
