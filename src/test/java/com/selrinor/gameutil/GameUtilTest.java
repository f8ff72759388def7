/*
 * Exercises GameUtil's helpers against Robolectric's package manager, content providers and file
 * system, covering package and apk queries, zip and file work, icon merging, launcher shortcuts,
 * plugin repair, and channel and device values. install registers a package with version 7, a
 * fixed signature, a label and an optional source dir. appApk gives the path of the app's own
 * packaged resources wherever a real apk file is needed. Tests that use the object from
 * getInstance call attachContext on it first.
 */
package com.selrinor.gameutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.selrinor.da.nui.pay.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's own packaged manifest and resources (package com.selrinor.da.nui, 452 / 3.0.2): a real apk file */
    private static String appApk() throws Exception {
        Properties p = new Properties();
        // Robolectric's test_config.properties on the classpath names the packaged resource apk
        // under android_resource_apk; if the file is absent, load throws on the null stream.
        p.load(GameUtilTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        return p.getProperty("android_resource_apk");
    }

    private void install(String pkg, String label, String sourceDir) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = 7;
        // The signature is built from a hex string, and its two bytes are what getAppSignature
        // must return.
        pi.signatures = new Signature[]{new Signature("cafe")};
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the package a fixed label that needs no resource lookup.
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.sourceDir = sourceDir;
        shadowOf(context.getPackageManager()).installPackage(pi);
    }

    @Test
    public void packageQueries() throws Exception {
        install("com.example.game", "Game", null);
        assertEquals(7, GameUtil.getVersionCodeOf(context, "com.example.game"));
        assertEquals("Game", GameUtil.getAppLabel(context, "com.example.game"));
        assertArrayEquals(new byte[]{(byte) 0xca, (byte) 0xfe}, GameUtil.getAppSignature(context, "com.example.game"));
        // For an unknown package the helpers return 0, null and null instead of throwing.
        assertEquals(0, GameUtil.getVersionCodeOf(context, "com.absent"));
        assertNull(GameUtil.getAppLabel(context, "com.absent"));
        assertNull(GameUtil.getAppSignature(context, "com.absent"));

        assertEquals(452, GameUtil.getApkVersionCodeWithPath(context, appApk()));
        assertEquals("3.0.2", GameUtil.getApkVersionNameWithPath(context, appApk()));
        // A path that cannot be read yields -1 for the code and an empty name.
        assertEquals(-1, GameUtil.getApkVersionCodeWithPath(context, "/no/such.apk"));
        assertEquals("", GameUtil.getApkVersionNameWithPath(context, "/no/such.apk"));
    }

    @Test
    public void fileAndZipHelpers() throws Exception {
        GameUtil util = GameUtil.getInstance();
        File dir = context.getCacheDir();
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/x.txt"));
            out.write("abc".getBytes(StandardCharsets.UTF_8));
            // This entry's name climbs one level above the target directory through ../.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("no".getBytes(StandardCharsets.UTF_8));
        }
        util.unzipFile(zip, new File(dir, "out").getPath());
        File x = new File(dir, "out/lib/x.txt");
        assertEquals("abc", new String(Files.readAllBytes(x.toPath()), StandardCharsets.UTF_8));
        // Extracting into dir/out, this entry would resolve to dir/evil.txt, and that file must
        // not appear.
        assertFalse(new File(dir, "evil.txt").exists());
        // getFileMd5 returns the digest as 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", util.getFileMd5(x.getPath()));

        // The entry is looked up by the bare name x.txt although it is stored as lib/x.txt, and it
        // lands directly in one/ with no lib folder.
        assertTrue(util.extractZipEntry(zip.getPath(), dir + "/one/", "x.txt"));
        assertTrue(new File(dir, "one/x.txt").exists());
        // A name with no matching entry returns false.
        assertFalse(util.extractZipEntry(zip.getPath(), dir + "/two/", "absent.txt"));

        util.moveDir(new File(dir, "out").getPath(), new File(dir, "moved").getPath(), false);
        assertTrue(new File(dir, "moved/lib/x.txt").exists());
        // After moveDir with false, the source file no longer exists, so the files were moved
        // rather than copied.
        assertFalse(x.exists());
    }

    @Test
    public void copyInstalledApkCopiesTheGuessedApk() throws Exception {
        // The recorded sourceDir is gone; the apk lies next to it as "<sourceDir>.apk".
        File dir = context.getCacheDir();
        install("com.example.moved", "Moved", new File(dir, "moved").getPath());
        // Only dir/moved.apk exists and dir/moved does not, so copyInstalledApk has to find the
        // apk by appending .apk to the sourceDir.
        Files.write(new File(dir, "moved.apk").toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        GameUtil util = GameUtil.getInstance();
        util.attachContext(context);
        assertTrue(util.copyInstalledApk("com.example.moved"));
        // The copy is placed at the path ConfigManager gives for this package and is compared by
        // content.
        File copy = new File(ConfigManager.getInstance(context).getApkPath("com.example.moved"));
        assertEquals("apk", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mergeIconScalesALargeIconWhole() {
        GameUtil util = GameUtil.getInstance();
        util.attachContext(context);
        // Left half red, right half blue, larger than the merged icon.
        Bitmap icon = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) for (int y = 0; y < 400; y++) icon.setPixel(x, y, Color.BLUE);
        Bitmap merged = util.mergeIcon(icon, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        int w = merged.getWidth();
        // The result is narrower than 400 px, so the icon was scaled down. Red at a quarter of the
        // width and blue at three quarters show it was scaled whole rather than cropped to one
        // half.
        assertTrue(w < 400);
        assertEquals(Color.RED, merged.getPixel(w / 4, w / 2));
        assertEquals(Color.BLUE, merged.getPixel(w * 3 / 4, w / 2));
    }

    /** A launcher's favorites table holding one shortcut of this app */
    public static class LauncherProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its uri or selection, returns the same single row, whose intent
         * string carries lbExtra=1.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"title", "intent"});
            c.addRow(new Object[]{"Game", "#Intent;S.lbExtra=1;end"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void launcherShortcutStatus() {
        // With no launcher provider installed, the status is 1.
        assertEquals(1, GameUtil.getShortcutStatus(context, "Game"));
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.example.launcher.settings";
        // The package declares the provider with this read permission, and setupContentProvider
        // then binds LauncherProvider to its authority.
        provider.readPermission = "com.android.launcher.permission.READ_SETTINGS";
        provider.packageName = "com.example.launcher";
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.example.launcher";
        launcher.providers = new ProviderInfo[]{provider};
        shadowOf(context.getPackageManager()).installPackage(launcher);
        Robolectric.setupContentProvider(LauncherProvider.class, provider.authority);

        // Once the row can be read, the matching title gives 0 and isShortcutAdded is true, while
        // a title that is not in the row gives 2.
        assertEquals(0, GameUtil.getShortcutStatus(context, "Game"));
        assertTrue(GameUtil.isShortcutAdded(context, "Game"));
        assertEquals(2, GameUtil.getShortcutStatus(context, "Other"));
    }

    @Test
    public void pluginInstallAndOneKeyRepair() throws Exception {
        // The app's own apk stands for the installed apk of the cloned app.
        install(context.getPackageName(), "Self", appApk());
        AppInfo app = new AppInfo();
        app.setAppPackageName(context.getPackageName());
        app.setUid(2);
        // The marker path is dataDir/gameplugins/<uid>/<package>/PluginInfo, with uid 2 taken from
        // the AppInfo.
        File marker = new File(context.getApplicationInfo().dataDir, "gameplugins/2/" + context.getPackageName() + "/PluginInfo");

        assertTrue(GameUtil.oneKeyRepair(context, app));
        assertTrue(marker.exists());
        // A single repair leaves exactly one plugin recorded.
        assertEquals(1, PluginManager.getPluginCount(context));

        app.setAppPackageName("com.absent");
        // A package that is not installed makes the repair return false.
        assertFalse(GameUtil.oneKeyRepair(context, app));
    }

    @Test
    public void channelInfosFromPlatform() {
        // With no channel data these values are 0, and the version name comes from the packaged
        // manifest.
        assertEquals(0, GameUtil.getMainChannel(context));
        assertEquals(0, GameUtil.getSubChannel(context));
        assertEquals(0, GameUtil.getOtaVersion(context));
        assertEquals("3.0.2", GameUtil.getVersionName(context));
        GameUtil.getInstance().attachContext(context);
        assertEquals("19", GameUtil.getInstance().getPlatform(context));
        assertEquals(0, GameUtil.getInstance().getCompVersion(context));
    }

    @Test
    public void deviceInfoParameter() throws Exception {
        GameUtil util = GameUtil.getInstance();
        util.attachContext(context);
        // getSdkInfoParam returns URL-encoded JSON; decoding it as UTF-8 gives an object whose
        // sdkver and model match Build.
        JSONObject info = new JSONObject(URLDecoder.decode(util.getSdkInfoParam(), "UTF-8"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("sdkver"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertTrue(info.has("screen"));
    }
}
