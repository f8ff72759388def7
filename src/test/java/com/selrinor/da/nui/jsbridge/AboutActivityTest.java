/*
 * Robolectric tests of the About screen against a local TestApiServer started before each test.
 * They cover the exposure event and the rows that start other screens. They also cover the update
 * check driven by a version file, logout clearing the stored login, and the rate-us dialog's
 * feedback and store choices, including when no activity can take the store link.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before each test so the update check has a server to answer it.
        TestApiServer.start();
    }

    private AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Clicks a view, runs the main looper so posted work finishes, then returns the next activity
     * the app started, or null if none.
     */
    private Intent tap(AboutActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensWithExposureEventAndRowsStartTheirScreens() {
        AboutActivity activity = open();
        AppLog.Event event = AppLog.getEvents().get(AppLog.getEvents().size() - 1);
        assertEquals("da_ui_exposure", event.name);
        assertEquals("官方TG:EXAMPLEUSER", event.params.optString("da_activity"));
        // With no stored login, the logout button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_me_logout).getVisibility());
        Intent aboutUs = tap(activity, R.id.tv_about_about_our);
        assertEquals(AboutUsActivity.class.getName(), aboutUs.getComponent().getClassName());
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, aboutUs).setup().get();
        assertEquals("V3.0.2", ((TextView) us.findViewById(R.id.tv_about_us_version)).getText().toString());
        assertEquals(AuthoritySetActivity.class.getName(), tap(activity, R.id.tv_notice_setting).getComponent().getClassName());
    }

    private void serverVersion(int code) throws Exception {
        // Writes the version the test server reports; the test rewrites it between clicks to
        // change the answer.
        try (FileWriter out = new FileWriter(new File(TestApiServer.dataDir(), "version.properties"))) {
            out.write("version_code=" + code + "\napp_desc=fixes\n");
        }
    }

    @Test
    public void updateCheckShowsTheUpdateDialogOnlyForANewerVersion() throws Exception {
        AboutActivity activity = open();
        // 452 counts as not newer, so the check answers with the up-to-date toast and shows no
        // dialog.
        serverVersion(452);
        activity.findViewById(R.id.rl_about_update).performClick();
        // The answer arrives asynchronously, so the toast is awaited through the server helper.
        assertEquals("当前已经是最新版本!", TestApiServer.idleUntil(ShadowToast::getTextOfLatestToast));
        assertNull(ShadowDialog.getLatestDialog());

        // One higher, 453 counts as newer, so the update dialog shows with app_desc as its text.
        serverVersion(453);
        activity.findViewById(R.id.rl_about_update).performClick();
        Dialog dialog = TestApiServer.idleUntil(ShadowDialog::getLatestDialog);
        assertTrue(dialog.isShowing());
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.tv_find_newVersion_desc1)).getText().toString());
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setUid("10001");
        user.setPlatformFrom("phone");
        // A stored user together with the login flag makes the screen show the logout button.
        JsonCache.getInstance(app).putObject(Constants.USER_INFO_KEY, user);
        PrefsUtil.putBoolean(app, "SPKEY_ISLONGIN", true);
        AboutActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_me_logout).getVisibility());

        activity.findViewById(R.id.bt_me_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's ok button performs the logout.
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout must clear both the flag and the cached user, then hide the button again.
        assertFalse(PrefsUtil.getBoolean(app, "SPKEY_ISLONGIN"));
        assertNull(JsonCache.getInstance(app).getObject(Constants.USER_INFO_KEY, NativeUserInfoBean.class));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_me_logout).getVisibility());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensFeedbackOrTheStore() {
        AboutActivity activity = open();
        activity.findViewById(R.id.tv_grade).performClick();
        AlertDialog grade = ShadowAlertDialog.getLatestAlertDialog();
        grade.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Choosing feedback also dismisses the rate dialog.
        assertFalse(grade.isShowing());

        activity.findViewById(R.id.tv_grade).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_goto_appstore).performClick();
        // The store choice opens a market link for the app's own package.
        assertEquals("market://details?id=com.selrinor.da.nui", shadowOf(app).getNextStartedActivity().getDataString());

        // No store app: the start fails and the code's toast shows.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.tv_grade).performClick();
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        // Each tap builds a new dialog, so the asserts below act on this one and not on the first.
        assertNotSame(grade, store);
        store.findViewById(R.id.tv_goto_appstore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没找到应用市场！", ShadowToast.getTextOfLatestToast());
        // The dialog closes even when the store cannot be opened.
        assertFalse(store.isShowing());
    }
}
