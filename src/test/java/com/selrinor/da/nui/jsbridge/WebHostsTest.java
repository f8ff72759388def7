/*
 * Robolectric tests that drive the two WebView hosts, BrowserLauncher and MainActivity, by calling
 * the JsBridge registered on each host's web_view under BrowserLauncher.JS_NAME. Each test then
 * checks what the host did: activities started, results received, toasts, dialogs, and page loads,
 * reloads and history calls. TestApiServer is started once for the whole class, so bridge calls
 * that go over the network get answers from it. Work that ends on the main looper is drained with
 * idle() or TestApiServer.idleUntil before any assertion reads the outcome.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrinor.gameutil.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** H5 pages in both hosts calling native code through JsBridge. */
@RunWith(RobolectricTestRunner.class)
public class WebHostsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test, because the main page URL, the SMS code calls and the share
     * reward dialog all depend on the server answering.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestApiServer.start();
    }

    /**
     * Both hosts are found through the same id, web_view, so this helper serves either one as long
     * as each layout uses that id.
     */
    private static ShadowWebView webOf(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    /**
     * The bridge is read back from the shadow by the name it was registered under; if the host
     * registered nothing under JS_NAME this yields null.
     */
    private static JsBridge bridgeOf(Activity activity) {
        return (JsBridge) webOf(activity).getJavascriptInterface(BrowserLauncher.JS_NAME);
    }

    /**
     * Runs the tasks already queued on the main looper, such as toasts posted by a bridge call, so
     * that the assertion after it sees their effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls every host uses alike: class-name start, prefs, device info, SMS code, invite share. */
    @Test
    public void browserPageCallsTheBridge() throws Exception {
        // openUrl only starts an intent from the application context, so the test takes that
        // intent from the application shadow and builds the activity from it itself.
        BrowserLauncher.openUrl(app, "http://127.0.0.1/pages/h5");
        Intent started = shadowOf(app).getNextStartedActivity();
        BrowserLauncher browser = Robolectric.buildActivity(BrowserLauncher.class, started).setup().get();
        assertEquals("http://127.0.0.1/pages/h5", webOf(browser).getLastLoadedUrl());
        JsBridge bridge = bridgeOf(browser);
        ShadowActivity host = shadowOf(browser);

        bridge.webStartActivity(ReceiveRewardActivity.class.getName());
        assertEquals(ReceiveRewardActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        // A value written with saveBoolean must read back as true from getBoolean_false under the
        // same key.
        bridge.saveBoolean("SPKEY_H5_FLAG", true);
        assertTrue(bridge.getBoolean_false("SPKEY_H5_FLAG"));
        assertTrue(new JSONObject(bridge.getUserDevices()).has("version"));
        assertEquals(android.os.Build.MODEL, new JSONObject(bridge.getPhoneInfo()).getString("model"));

        // initMobSMS is called before the first getSmsCode. The 11-digit and 5-digit numbers must
        // then produce two different toasts.
        bridge.initMobSMS();
        bridge.getSmsCode("13800138000");
        idle();
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        bridge.getSmsCode("12345");
        idle();
        assertEquals("客户端请求不能被识别", ShadowToast.getTextOfLatestToast());

        bridge.shareToFriend(0, "http://127.0.0.1/pages/img", "share-browser");
        // The reward dialog appears only after a network round trip, so idleUntil keeps polling
        // until the latest dialog exists and contains tv_getday.
        TestApiServer.idleUntil(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.tv_getday));
        TextView days = ShadowDialog.getLatestDialog().findViewById(R.id.tv_getday);
        assertEquals("5天", days.getText().toString());
        // Tapping bt_taste_vip must both finish the browser and start MainActivity. The launchMode
        // check pins MainActivity as singleTask in the manifest, which this flow relies on.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_taste_vip).performClick();
        assertTrue(browser.isFinishing());
        assertEquals(MainActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);

        // An OK result whose url extra is empty must make the browser reload its current page once
        // rather than load a new URL.
        bridge.startLogin(3, "");
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("url", ""));
        assertEquals(1, webOf(browser).getReloadInvocations());
    }

    /** A page opens the screens meant for pages, no other screen of the app. */
    @Test
    public void pageOpensNoScreenNotMeantForPages() {
        BrowserLauncher.openUrl(app, "http://127.0.0.1/pages/h5");
        BrowserLauncher browser = Robolectric.buildActivity(BrowserLauncher.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // RegisterAndForgetActivity is not among the screens a page may open, so the call must
        // start nothing.
        bridgeOf(browser).webStartActivity(RegisterAndForgetActivity.class.getName());
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    /** The main screen shows its page from the server; host calls reach it through WebCallback. */
    @Test
    public void mainPageCallsTheBridgeThroughWebCallback() throws Exception {
        // The extras tabType 0 and isBackMain true are the ones this host is started with here;
        // the page it loads must be ApiClient.getBaseUrl() plus "pages/main".
        Intent intent = new Intent(app, MainActivity.class).putExtra("tabType", 0).putExtra("isBackMain", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String page = webOf(main).getLastLoadedUrl();
        assertEquals(ApiClient.getBaseUrl() + "pages/main", page);
        // A direct HTTP request confirms that the server really serves the main page, so the
        // loaded URL is not just a string that happens to match.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The "\\A" delimiter makes Scanner return the whole body as one token.
        assertTrue(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("main"));

        JsBridge bridge = bridgeOf(main);
        // The first argument of startLogin becomes the request code (7) and the second becomes the
        // url extra of the LoginActivity intent.
        bridge.startLogin(7, "http://127.0.0.1/pages/vip");
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pages/vip", login.intent.getStringExtra("url"));
        // A cancelled result must leave the page unchanged. An OK result carrying a url must load
        // that url.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(page, webOf(main).getLastLoadedUrl());
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("url", "http://127.0.0.1/pages/vip"));
        assertEquals("http://127.0.0.1/pages/vip", webOf(main).getLastLoadedUrl());

        bridge.refreshWebView();
        assertEquals(1, webOf(main).getReloadInvocations());
        // canGoBack is forced to true first; otherwise there would be no history for webViewGoBack
        // to act on.
        webOf(main).setCanGoBack(true);
        bridge.webViewGoBack();
        assertEquals(1, webOf(main).getGoBackInvocations());
        // An argument of 0 must hide the toolbar, which the test checks as View.GONE.
        bridge.hasWebViewToolbar(0);
        assertEquals(View.GONE, main.findViewById(R.id.tool_bar).getVisibility());
        bridge.cleanWebViewHistory();
        assertTrue(webOf(main).wasClearHistoryCalled());
        assertFalse(main.isFinishing());

        // The single-argument shareToFriend on the main host reports success through a toast,
        // which is only visible after the looper is idled.
        bridge.shareToFriend("http://127.0.0.1/pages/img");
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The clone engine's WeChat share entry hands type 0 (com.tencent.mm) to its base. */
    @Test
    public void weChatShareEntryPassesTypeZero() {
        // The activity is only created and never resumed. It must put type 0 into its own intent
        // and finish itself during create.
        com.selrinor.da.nui.pay.ShareWXActivity entry =
                Robolectric.buildActivity(com.selrinor.da.nui.pay.ShareWXActivity.class).create().get();
        assertEquals(0, entry.getIntent().getIntExtra("type", -1));
        assertTrue(entry.isFinishing());
    }
}
