/*
 * Covers the notification, module and feedback settings screens. The notification test flips the
 * shadow NotificationManager between disabled and enabled and checks the screen after a pause and
 * resume. The module tests store a user of grade "0" or "1" through JsonCache before building
 * ModuleConfigActivity, then tap rows and read PrefsUtil keys. The feedback test opens
 * FeedbackActivity from the question screen and sends through the shared test server.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noticeSettingsShowTheStateAndOpenTheSystemPage() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before the screen is built, so its first display reads the
        // disabled state.
        shadowOf(manager).setNotificationsEnabled(false);
        ActivityController<AuthoritySetActivity> controller = Robolectric.buildActivity(AuthoritySetActivity.class).setup();
        AuthoritySetActivity activity = controller.get();
        assertEquals("去开启", ((TextView) activity.findViewById(R.id.tv_open_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_open_notice).getVisibility());

        activity.findViewById(R.id.rl_open_notice).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The system page is opened for this package through the APP_PACKAGE extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.selrinor.da.nui", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        shadowOf(manager).setNotificationsEnabled(true);
        // The screen rereads the notification state on resume, so re-enabling then pausing and
        // resuming updates the labels.
        controller.pause().resume();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_open_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_open_notice).getVisibility());
        // get(0) is the first broadcast of this test; it must carry notice_state true after the
        // re-enable.
        assertTrue(shadowOf(app).getBroadcastIntents().get(0).getBooleanExtra("notice_state", false));
    }

    /**
     * The user, with the given grade, is stored before the activity is built so the screen sees it
     * when created; the tests use "0" and "1".
     */
    private ModuleConfigActivity openModules(String grade) {
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setUid("10001");
        user.setGrade(grade);
        JsonCache.getInstance(app).putObject(Constants.USER_INFO_KEY, user);
        return Robolectric.buildActivity(ModuleConfigActivity.class).setup().get();
    }

    @Test
    public void nonMemberMaySwitchModulesOnButNotOff() {
        PrefsUtil.putBoolean(app, "SPKEY_NEWS_MODULE_SWITCH", true);
        ModuleConfigActivity activity = openModules("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_module_guide).getVisibility());

        // The news switch was preset on; a non-member's tap keeps it on and shows a dialog whose
        // button reads "会员详细".
        activity.findViewById(R.id.rl_news_switch).performClick();
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_NEWS_MODULE_SWITCH"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会员详细", ((TextView) dialog.findViewById(R.id.tv_basic_dialog_ok)).getText().toString());

        activity.findViewById(R.id.rl_activity_switch).performClick();
        // A non-member may still switch the banner module on, and that tap also sets
        // SPKEY_ISCLICK_BANNER_MODULE_SWITCH.
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_BANNER_MODULE_SWITCH"));
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_ISCLICK_BANNER_MODULE_SWITCH"));
    }

    @Test
    public void memberTogglesEachModule() {
        ModuleConfigActivity activity = openModules("1");
        // Parallel arrays: row i toggles key i, and each key starts false, so one tap must turn it
        // on and a second off.
        int[] rows = {R.id.rl_news_switch, R.id.rl_activity_switch, R.id.rl_huiyuan_switch};
        String[] keys = {"SPKEY_NEWS_MODULE_SWITCH", "SPKEY_BANNER_MODULE_SWITCH", "SPKEY_TWOAD_MODULE_SWITCH"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertTrue(PrefsUtil.getBoolean(app, keys[i]));
            activity.findViewById(rows[i]).performClick();
            assertFalse(PrefsUtil.getBoolean(app, keys[i]));
        }
        // A member's taps must show no alert dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void questionScreenOpensFeedbackWhichSendsToTheServer() throws Exception {
        // The server must be running before the feedback screen sends.
        TestApiServer.start();
        QuestionFeedbackActivity question = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
        question.findViewById(R.id.tv_feedback).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        feedback.findViewById(R.id.bt_feedback_send).performClick();
        // One idle lets the toast appear for an empty message; no wait follows because no request
        // is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("闪退了");
        feedback.findViewById(R.id.bt_feedback_send).performClick();
        // After a successful send the screen finishes, and the latest toast is the success
        // message.
        TestApiServer.idleUntil(() -> feedback.isFinishing() ? true : null);
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
    }
}
