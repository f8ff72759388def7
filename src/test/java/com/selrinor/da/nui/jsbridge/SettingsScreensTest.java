package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrinor.gameutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noticeSettingsShowTheStateAndOpenTheSystemPage() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        ActivityController<AuthoritySetActivity> controller = Robolectric.buildActivity(AuthoritySetActivity.class).setup();
        AuthoritySetActivity activity = controller.get();
        assertEquals("去开启", ((TextView) activity.findViewById(R.id.tv_open_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_open_notice).getVisibility());

        activity.findViewById(R.id.rl_open_notice).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.selrinor.da.nui", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        shadowOf(manager).setNotificationsEnabled(true);
        controller.pause().resume();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_open_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_open_notice).getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().get(0).getBooleanExtra("notice_state", false));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsToTheServer() throws Exception {
        TestApiServer.start();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.bt_feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("闪退了");
        feedback.findViewById(R.id.bt_feedback_send).performClick();
        TestApiServer.idleUntil(() -> feedback.isFinishing() ? true : null);
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
    }
}
