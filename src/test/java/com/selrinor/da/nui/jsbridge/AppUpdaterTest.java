/*
 * Tests AppUpdater's update check end to end. serve writes version.properties and a 64 KiB apk
 * into the server's data directory, which the server reads at each request; checkUpdate then runs
 * on a plain Activity and the test waits for the dialog, the install Intent or the cleared
 * preference. The toggle picks the dialog: "1" shows the update button, "2" the forced one. The
 * version code is 99999 by default and 1 in the test where no dialog may appear.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selrinor.gameutil.R;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps each authority's roots in a static cache; every test has its own data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The default version code 99999 keeps the served version newer than the running app's.
     */
    private byte[] serve(String toggle, String apk) throws Exception {
        return serve("99999", toggle, apk);
    }

    private byte[] serve(String versionCode, String toggle, String apk) throws Exception {
        File dir = TestApiServer.dataDir();
        // A fixed pattern lets the downloaded file be compared byte for byte; at i = 37 the value
        // 259 wraps to 3 as a byte.
        byte[] body = new byte[64 * 1024];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7);
        // The files folder may not exist yet on first use, and Files.write would fail without it.
        new File(dir, "files").mkdirs();
        Files.write(new File(dir, "files/" + apk).toPath(), body);
        // app_desc holds "#" between items; the dialog shows it as a line break, turning "新功能#修复"
        // into "新功能\n修复".
        Files.write(new File(dir, "version.properties").toPath(), ("version_code=" + versionCode + "\ntoggle=" + toggle
                + "\napp_desc=新功能#修复\napk=" + apk + "\n").getBytes(StandardCharsets.UTF_8));
        return body;
    }

    @Test
    public void newerVersionPromptsThenDownloadsAndInstallsThroughFileProvider() throws Exception {
        byte[] apk = serve("1", "update1.apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUpdater(activity).checkUpdate();
        // getLatestDialog answers null until a dialog is shown, so the wait ends when the check
        // response has been handled.
        Dialog dialog = TestApiServer.idleUntil(ShadowDialog::getLatestDialog);
        // Finding a newer version sets SPKEY_ISNEW_VERSION to true.
        assertTrue(PrefsUtil.getBoolean(activity, "SPKEY_ISNEW_VERSION"));
        TextView desc = dialog.getWindow().findViewById(R.id.tv_find_newVersion_desc1);
        assertEquals("新功能\n修复", desc.getText().toString());

        dialog.getWindow().findViewById(R.id.tv_findNewsVirsion_upData).performClick();
        // The download runs asynchronously; the wait ends when the install Intent is started.
        Intent install = TestApiServer.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI of this FileProvider authority, with NEW_TASK
        // and read-permission flags both required below.
        assertEquals("com.selrinor.da.nui.fileprovider", install.getData().getAuthority());
        assertNotEquals(0, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The download lands in cacheDir/Download under the apk name the properties file gave.
        File saved = new File(activity.getCacheDir(), "Download/update1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateDownloadsAndBackClosesTheScreen() throws Exception {
        serve("2", "update2.apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUpdater(activity).checkUpdate();
        Dialog dialog = TestApiServer.idleUntil(ShadowDialog::getLatestDialog);
        // The forced dialog uses its own button id, tv_comple_upData, rather than the optional
        // one.
        dialog.getWindow().findViewById(R.id.tv_comple_upData).performClick();
        Intent install = TestApiServer.idleUntil(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getCacheDir(), "Download/update2.apk").isFile());

        assertFalse(activity.isFinishing());
        // Back on the forced dialog both finishes the host activity and dismisses the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameOrOlderVersionClearsTheFlagWithoutDialog() throws Exception {
        serve("1", "1", "update3.apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is preset to true so that clearing it can be observed.
        PrefsUtil.putBoolean(activity, "SPKEY_ISNEW_VERSION", true);
        new AppUpdater(activity).checkUpdate();
        // Inverted condition: the wait continues while the flag is still true and ends once the
        // check has cleared it.
        TestApiServer.idleUntil(() -> PrefsUtil.getBoolean(activity, "SPKEY_ISNEW_VERSION") ? null : true);
        // No dialog of any kind may have been shown when the served version is not newer.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
