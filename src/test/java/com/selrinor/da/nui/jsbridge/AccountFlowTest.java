/*
 * Drives the account screens end to end under Robolectric against the HTTP server that
 * TestApiServer runs once per JVM. registerOrReset is the shared path: it fills the register or
 * forget screen, waits for the verification code to appear in SharedPreferences, submits, and
 * waits for the screen to finish with RESULT_OK. The first and third tests build on it, so a phone
 * must be registered before a later step logs in with it. Progress across asynchronous callbacks
 * comes from TestApiServer.idleUntil, which pumps the main looper until a condition answers
 * non-null.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selrinor.gameutil.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Register, reset the password, log in, claim a reward: each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * The Robolectric application; it is the context for intents and preferences, and
     * shadowOf(app) records the activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // start returns the existing URL once the system property is set, so every test class in
        // the run shares one server process and its state.
        TestApiServer.start();
    }

    /**
     * If the id is absent from that screen's layout, findViewById gives null and setText throws a
     * NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs RegisterAndForgetActivity of that type to the end; answers its result Intent. */
    private Intent registerOrReset(String type, String phone, String pwd) throws Exception {
        // The "type" extra picks the screen's mode; these tests pass "REGISTER" or "FORGET".
        Intent intent = new Intent(app, RegisterAndForgetActivity.class).putExtra("type", type);
        RegisterAndForgetActivity screen = Robolectric.buildActivity(RegisterAndForgetActivity.class, intent).setup().get();
        // The preferences are cleared before the code is requested, so the wait below cannot pick
        // up a code stored under "MSG_CODE_" + phone by an earlier call for the same phone.
        SharedPreferences prefs = app.getSharedPreferences("MSG_INDENTIFY_CODE", 0);
        prefs.edit().clear().commit();
        type(screen, R.id.et_register_account_number, phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The code arrives asynchronously, so the test polls the preference until it is non-null;
        // idleUntil fails with an AssertionError after 20 s.
        String code = TestApiServer.idleUntil(() -> prefs.getString("MSG_CODE_" + phone, null));
        type(screen, R.id.et_register_smscode, code);
        type(screen, R.id.et_register_pwd, pwd);
        ((CheckBox) screen.findViewById(R.id.check_box_protocol)).setChecked(true);
        screen.findViewById(R.id.bt_now_register).performClick();
        // The boolean is mapped onto idleUntil's non-null rule: returning false would be non-null
        // and end the wait at once, so a screen still open answers null.
        TestApiServer.idleUntil(() -> screen.isFinishing() ? true : null);
        // A finished screen must report RESULT_OK; its result Intent carries the "account" and
        // "pwd" extras the callers check.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void registersAPhoneAccountAndResetsItsPassword() throws Exception {
        // Each test uses its own phone number (…01, …02, …03) because one server process and its
        // data serve the whole run.
        Intent registered = registerOrReset("REGISTER", "13900000001", "abc123");
        assertEquals("13900000001", registered.getStringExtra("account"));
        assertEquals("abc123", registered.getStringExtra("pwd"));
        // The reset reuses the phone registered just above, so FORGET runs against an existing
        // account; only the new password is checked.
        Intent reset = registerOrReset("FORGET", "13900000001", "xyz789");
        assertEquals("xyz789", reset.getStringExtra("pwd"));
    }

    @Test
    public void registerRefusesAnEmptyCodeAndOpensTheAgreement() {
        Intent intent = new Intent(app, RegisterAndForgetActivity.class).putExtra("type", "REGISTER");
        RegisterAndForgetActivity screen = Robolectric.buildActivity(RegisterAndForgetActivity.class, intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.check_box_protocol)).setChecked(true);
        type(screen, R.id.et_register_account_number, "13900000002");
        type(screen, R.id.et_register_pwd, "abc123");
        // No idleUntil follows this click, so the empty-code check and its toast must happen
        // synchronously, before any request.
        screen.findViewById(R.id.bt_now_register).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tv_user_agreement).performClick();
        // getNextStartedActivity pops the next Intent recorded by the shadow application; the
        // agreement screen is then built from that Intent by hand.
        Intent agreement = shadowOf(app).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view));
        // The page opens on LEFT_URL, and tapping the right tab loads RIGHT_URL; getLastLoadedUrl
        // reports the latest loadUrl call.
        assertEquals(UrlConstants.LEFT_URL, page.getLastLoadedUrl());
        web.findViewById(R.id.tv_tab_right).performClick();
        assertEquals(UrlConstants.RIGHT_URL, page.getLastLoadedUrl());
    }

    @Test
    public void claimAsksForLoginThenClaimsTheReward() throws Exception {
        // Registering first makes the login below succeed with this phone and password.
        registerOrReset("REGISTER", "13900000003", "pass123");
        Intent intent = new Intent(app, ReceiveRewardActivity.class).putExtra("refer_code", "R100").putExtra("type", 0);
        ReceiveRewardActivity reward = Robolectric.buildActivity(ReceiveRewardActivity.class, intent).setup().get();
        reward.findViewById(R.id.bt_receive_reward).performClick();
        // Without a login the reward screen shows a toast and asks LoginActivity for a result with
        // request code 100.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult request = shadowOf(reward).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);

        // The login screen is built from the exact Intent the reward screen requested, so it sees
        // the same extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        type(login, R.id.et_login_account, "13900000003");
        type(login, R.id.et_login_pwd, "pass123");
        login.findViewById(R.id.bt_login).performClick();
        TestApiServer.idleUntil(() -> login.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful login leaves SPKEY_ISLONGIN set to true in PrefsUtil's storage.
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_ISLONGIN"));

        // Robolectric does not pass results between separately built activities, so receiveResult
        // hands login's result to the reward screen, which then makes the claim.
        shadowOf(reward).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        TestApiServer.idleUntil(() -> reward.isFinishing() ? true : null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(reward).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The reward was opened with type 0, and the MainActivity it starts carries tabType 0; -1
        // is only the default for a missing extra.
        assertEquals(0, main.getIntExtra("tabType", -1));
    }
}
