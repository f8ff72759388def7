package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrinor.da.nui.jsbridge.ApiClient;
import com.selrinor.da.nui.jsbridge.Constants;
import com.selrinor.da.nui.jsbridge.JsonCache;
import com.selrinor.da.nui.jsbridge.MainActivity;
import com.selrinor.da.nui.jsbridge.PrefsUtil;
import com.selrinor.da.nui.jsbridge.TestApiServer;
import com.selrinor.da.nui.pay.jsbridge.PasswordActivity;
import com.selrinor.gameutil.BackgroundService;
import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApiServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // The server reads the data folder on every request, and the folder is shared by the whole
        // JVM, so these files must not leak into other tests.
        new File(TestApiServer.dataDir(), "ads.json").delete();
        new File(TestApiServer.dataDir(), "version.properties").delete();
    }

    private static void write(String name, String text) throws Exception {
        Files.write(new File(TestApiServer.dataDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String ad(String type, String isUnad) {
        // One item with max_show_count 3 and stay_time 3.
        return "{\"type\":\"2\",\"list\":[" + item(type, isUnad, "3", "3") + "]}";
    }

    /**
     * Every field is a string. The link reads api.base.url directly, so setUp must have started
     * the server.
     */
    private static String item(String type, String isUnad, String maxShowCount, String stayTime) {
        return "{\"id\":\"7\",\"title\":\"广告标题\",\"type\":\"" + type + "\",\"max_show_count\":\"" + maxShowCount + "\","
                + "\"stay_time\":\"" + stayTime + "\",\"is_unad\":\"" + isUnad + "\",\"link\":\"" + System.getProperty("api.base.url")
                + "pages/ad\",\"pic\":\"\",\"pkg_name\":\"com.example.ad\"}";
    }

    /** A later launch (consent stored) that waits for the ad list's answer. */
    private SplashActivity launchWithAd(String adsJson) throws Exception {
        write("ads.json", adsJson);
        // Consent is already stored, so no privacy dialog is shown.
        PrefsUtil.putBoolean(app, "SPKEY_SHOW_PRIVACY_DIALOG", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.skip_view);
        ViewGroup gdt = splash.findViewById(R.id.splash_container);
        // Waits for any of three outcomes: an own ad (skip shown), a gdt ad (container filled), or
        // no ad (splash finishing).
        TestApiServer.idleUntil(() -> skip.isShown() || gdt.getChildCount() > 0 || splash.isFinishing() ? true : null);
        return splash;
    }

    /** Number of ad clicks the server has stored, found by storing one more. */
    private static int clicksStored() throws Exception {
        // The server answers with the count including this call, so one is subtracted. For
        // example, an answer of 5 means 4 were stored before.
        return ApiClient.getService().adClickCount("1", "probe", "0", "0", "m", "0", "1", "unknown").execute().body().getData() - 1;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchTwoRefusalsCloseTheApp() {
        // On first launch consent needs two refusals to close the app. The second dialog is a new
        // one, and consent stays false.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.btn_disagree).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(splash.isFinishing());
        second.findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefsUtil.getBoolean(app, "SPKEY_SHOW_PRIVACY_DIALOG"));
    }

    @Test
    public void firstLaunchAgreeStartsSdksAsksPermissionsRegistersAndShowsAd() throws Exception {
        write("ads.json", ad("2", "1"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreeing stores consent, starts the upload service with guide_page and then the smtsrv
        // service, and asks for permissions including READ_PHONE_STATE.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree_continue).performClick();
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_SHOW_PRIVACY_DIALOG"));
        Intent upload = shadowOf(splash).getNextStartedService();
        assertEquals("com.excelliance.kxqp.action.upload", upload.getAction());
        assertTrue(upload.getBooleanExtra("guide_page", false));
        assertEquals("com.excelliance.kxqp.action.smtsrv", shadowOf(splash).getNextStartedService().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // One -1 (denied) is given per permission, three being requested. The ad must still show.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        TextView skip = splash.findViewById(R.id.skip_view);
        TestApiServer.idleUntil(() -> skip.isShown() ? true : null);
        // The 3 comes from stay_time "3" in ad().
        assertEquals("跳过 3S", skip.getText().toString());
        // Registration is observed through SPKEY_NEWUSER_CREATETIME being filled.
        TestApiServer.idleUntil(() -> PrefsUtil.getString(app, "SPKEY_NEWUSER_CREATETIME").isEmpty() ? null : true);
    }

    @Test
    public void gdtAdRunsFiveSecondsAndReportsItsEnd() throws Exception {
        int before = clicksStored();
        // Type 0 goes to the gdt container and has no skip view. The ad ends after 5 s: it is
        // still open at 4900 ms and finishing by 5100 ms.
        SplashActivity splash = launchWithAd(ad("0", "1"));
        assertEquals(View.GONE, splash.findViewById(R.id.skip_view).getVisibility());
        idleFor(4900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
        TestApiServer.idleUntil(() -> clicksStored() > before + 1 ? true : null);
    }

    @Test
    public void webAdLinkLeavesOnceAndOpensTheBrowserOnce() throws Exception {
        SplashActivity splash = launchWithAd(ad("1", "1"));
        // The type 1 web ad sits as the first child of fl_container.
        WebView web = (WebView) ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        shadowOf(app).clearNextStartedActivities();
        String link = System.getProperty("api.base.url") + "pages/next";
        // Both taps are overridden, and in total exactly two activities are started.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertTrue(splash.isFinishing());
        int started = 0;
        while (shadowOf(app).getNextStartedActivity() != null) started++;
        assertEquals(2, started);
    }

    @Test
    public void ownAdCountsDownAndSkipLeavesWithAReport() throws Exception {
        int before = clicksStored();
        SplashActivity splash = launchWithAd(ad("2", "1"));
        TextView skip = splash.findViewById(R.id.skip_view);
        assertEquals("跳过 3S", skip.getText().toString());
        // The countdown drops one step per second, from 3 to 2 after 1000 ms.
        idleFor(1000);
        assertEquals("跳过 2S", skip.getText().toString());
        skip.performClick();
        assertTrue(splash.isFinishing());
        TestApiServer.idleUntil(() -> clicksStored() > before + 1 ? true : null);
    }

    @Test
    public void adTapsByType() throws Exception {
        // Types 1 to 5 are checked in turn. The web ad hides rl_other_ad. A type 2 tap finishes
        // the splash. A type 3 tap opens ACTION_VIEW and stays. Types 4 and 5 open a dialog with
        // the title.
        SplashActivity web = launchWithAd(ad("1", "1"));
        assertEquals(View.GONE, web.findViewById(R.id.rl_other_ad).getVisibility());
        assertTrue(((ViewGroup) web.findViewById(R.id.fl_container)).getChildAt(0).isShown());

        SplashActivity skipAd = launchWithAd(ad("2", "1"));
        skipAd.findViewById(R.id.iv_splash).performClick();
        assertTrue(skipAd.isFinishing());

        SplashActivity link = launchWithAd(ad("3", "1"));
        shadowOf(app).clearNextStartedActivities();
        link.findViewById(R.id.iv_splash).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(link.isFinishing());

        for (String type : new String[]{"4", "5"}) {
            SplashActivity popup = launchWithAd(ad(type, "1"));
            popup.findViewById(R.id.iv_splash).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("广告标题", ((TextView) dialog.findViewById(R.id.tv_link_title)).getText().toString());
            assertFalse(popup.isFinishing());
        }
    }

    @Test
    public void unusableAdListsSkipTheAd() throws Exception {
        // Three lists that cannot be used: max_show_count "x", stay_time "5s", and unknown type
        // "9". Each one finishes the splash with no skip view.
        for (String list : new String[]{item("2", "1", "x", "3"), item("2", "1", "3", "5s"), item("9", "1", "3", "3")}) {
            SplashActivity splash = launchWithAd("{\"type\":\"2\",\"list\":[" + list + "]}");
            assertTrue(splash.isFinishing());
            assertFalse(splash.findViewById(R.id.skip_view).isShown());
        }
    }

    @Test
    public void adsRotateAfterMaxShowCount() throws Exception {
        // Each of the two items may show once. The launches give own ad, then gdt, then the first
        // item again.
        String list = "{\"type\":\"2\",\"list\":[" + item("2", "1", "1", "3") + "," + item("0", "1", "1", "3") + "]}";
        assertTrue(launchWithAd(list).findViewById(R.id.skip_view).isShown());
        assertTrue(((ViewGroup) launchWithAd(list).findViewById(R.id.splash_container)).getChildCount() > 0);
        assertTrue(launchWithAd(list).findViewById(R.id.skip_view).isShown());
    }

    @Test
    public void removeAdsEntryForFreeUsersOpensTheRemoveAdPage() throws Exception {
        // A grade "0" user with a token, combined with is_unad "0", shows dislodge_ad. Its target
        // intent must carry the token.
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setGrade("0");
        user.setAccessToken("tok");
        JsonCache.getInstance(app).putObject(Constants.USER_INFO_KEY, user);
        SplashActivity splash = launchWithAd(ad("2", "0"));
        View removeAds = splash.findViewById(R.id.dislodge_ad);
        assertTrue(removeAds.isShown());
        removeAds.performClick();
        assertTrue(splash.isFinishing());
        shadowOf(app).clearNextStartedActivities();
        idleFor(200);
        assertTrue(shadowOf(app).getNextStartedActivity().toUri(0).contains("tok"));
    }

    @Test
    public void leavesToGuideForDefaultGroupAndStraightOnForCt1() throws Exception {
        // With defDisplayStyle 0 the splash leaves to the guide SplashActivity and starts
        // BackgroundService with the init action. With 8 it leaves for MainActivity. With a
        // pattern stored it leaves for PasswordActivity with START_TARGET 1.
        app.getSharedPreferences("global_config", 0).edit().putInt("defDisplayStyle", 0).commit();
        SplashActivity guidePath = launchWithAd("{\"list\":[]}");
        assertTrue(guidePath.isFinishing());
        assertEquals(com.selrinor.da.nui.jsbridge.SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals("com.excelliance.kxqp.action.init", init.getAction());
        assertEquals(BackgroundService.class.getName(), init.getComponent().getClassName());

        app.getSharedPreferences("global_config", 0).edit().putInt("defDisplayStyle", 8).commit();
        launchWithAd("{\"list\":[]}");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PrefsUtil.putBoolean(app, "SPKEY_HAVE_PWD", true);
        launchWithAd("{\"list\":[]}");
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("START_TARGET", 0));
    }

    @Test
    public void laterLaunchSkipsTheDialogAndOffersANewerVersionByItsToggle() throws Exception {
        // Toggle 1 marks a newer version without any dialog. Toggle 2 shows a prompt in which "#"
        // in app_desc becomes a line break. Once the info is stored, the next launch shows a new
        // dialog with no "update later" button.
        write("version.properties", "version_code=9999\ntoggle=1\napp_desc=新版本#修复问题\napk=new.apk\n");
        launchWithAd("{\"list\":[]}");
        assertNull(ShadowDialog.getLatestDialog());
        TestApiServer.idleUntil(() -> PrefsUtil.getBoolean(app, "SPKEY_ISNEW_VERSION") ? true : null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        write("version.properties", "version_code=9999\ntoggle=2\napp_desc=必须更新\napk=new.apk\n");
        launchWithAd("{\"list\":[]}");
        Dialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("新版本\n修复问题", ((TextView) prompt.findViewById(R.id.tv_find_newVersion_desc1)).getText().toString());

        TestApiServer.idleUntil(() -> PrefsUtil.getString(app, "SPKEY_NEW_VERSION_INFO").contains("必须更新") ? true : null);
        launchWithAd("{\"list\":[]}");
        Dialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, forced);
        assertTrue(forced.findViewById(R.id.tv_comple_upData).isShown());
        assertNull(forced.findViewById(R.id.tv_findNewsVirsion_nextUpdata));
    }

    @Test
    public void newUserIsRegisteredOnTheFirstTwoLaunchesOnly() throws Exception {
        // A fresh ANDROID_ID on each run makes the device new to the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "new-user-" + System.nanoTime());
        launchWithAd("{\"list\":[]}");
        TestApiServer.idleUntil(() -> PrefsUtil.getString(app, "SPKEY_IS_NEWUSER_JS").isEmpty() ? null : true);
        assertEquals("1", PrefsUtil.getString(app, "SPKEY_IS_NEWUSER"));
        assertEquals("1", PrefsUtil.getString(app, "SPKEY_IS_NEWUSER_JS"));

        // On the second launch SPKEY_IS_NEWUSER turns "0", while the JS flag keeps "1".
        launchWithAd("{\"list\":[]}");
        TestApiServer.idleUntil(() -> "0".equals(PrefsUtil.getString(app, "SPKEY_IS_NEWUSER")) ? true : null);
        assertEquals("1", PrefsUtil.getString(app, "SPKEY_IS_NEWUSER_JS"));

        // A third launch must not register again. SPKEY_NEW_VERSION_INFO refilling shows that the
        // launch's requests ran. The sleep and idle then leave room for a registration to land if
        // one were sent.
        PrefsUtil.putString(app, "SPKEY_NEWUSER_CREATETIME", "launch-2");
        PrefsUtil.putString(app, "SPKEY_NEW_VERSION_INFO", "");
        launchWithAd("{\"list\":[]}");
        TestApiServer.idleUntil(() -> PrefsUtil.getString(app, "SPKEY_NEW_VERSION_INFO").isEmpty() ? null : true);
        Thread.sleep(300);
        idleFor(100);
        assertEquals("launch-2", PrefsUtil.getString(app, "SPKEY_NEWUSER_CREATETIME"));
    }
}
