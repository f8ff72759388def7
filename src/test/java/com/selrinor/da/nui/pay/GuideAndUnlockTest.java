/*
 * Tests the first-run guide in SplashActivity and the gesture lock in PasswordActivity. The guide
 * must open MainActivity exactly once after its start button is tapped, and nothing at all if the
 * guide is destroyed before its timer fires. The lock flow begins with the page in MainActivity
 * opening PasswordActivity through the bridge. The user then sets a pattern that must be drawn
 * twice the same way and saved to preferences, and a later unlock with START_TARGET 1 opens
 * MainActivity only when that pattern is drawn again.
 */
package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrinor.da.nui.jsbridge.BrowserLauncher;
import com.selrinor.da.nui.jsbridge.JsBridge;
import com.selrinor.da.nui.jsbridge.MainActivity;
import com.selrinor.da.nui.jsbridge.PrefsUtil;
import com.selrinor.da.nui.jsbridge.SplashActivity;
import com.selrinor.da.nui.pay.jsbridge.PasswordActivity;
import com.selrinor.gameutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideAndUnlockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guidePlaysAndOpensTheMainScreenOnce() throws Exception {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView button = guide.findViewById(R.id.rg_button);
        // The button's final text appears only after the guide has played. Each round advances 50
        // ms of looper time and sleeps briefly in real time, for at most 200 rounds.
        for (int i = 0; i < 200 && !"开启使用".contentEquals(button.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals("开启使用", button.getText().toString());
        button.performClick();
        // Four seconds of looper time let the delayed start run. SPKEY_NAV must then be set, and
        // exactly one MainActivity start must be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_NAV"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideLeftBeforeItsTimerOpensNothing() throws Exception {
        ActivityController<SplashActivity> guide = Robolectric.buildActivity(SplashActivity.class).setup();
        TextView button = guide.get().findViewById(R.id.rg_button);
        for (int i = 0; i < 200 && !"开启使用".contentEquals(button.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals("开启使用", button.getText().toString());
        // The guide is destroyed before its timer runs, so the next four seconds must start
        // nothing.
        guide.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Draws a stroke through the cells (column, row) of the 3x3 lock view. */
    private static void draw(View lock, int... cells) {
        // Each cell is a third of the view's width, and a cell (column, row) is touched at its
        // centre. With a width of 300 the cell size is 100, so cell (2, 1) is touched at (250,
        // 150).
        float cell = lock.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell / 2 + cells[i] * cell, cell / 2 + cells[i + 1] * cell, 0));
        }
        // The final ACTION_UP closes the stroke; it is sent at (0, 0).
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String hint(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_password_hint)).getText().toString();
    }

    @Test
    public void pageSetsThePatternThenTheLauncherAsksForIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = main.findViewById(R.id.web_view);
        ((JsBridge) shadowOf(page).getJavascriptInterface(BrowserLauncher.JS_NAME)).webStartActivity(PasswordActivity.class.getName());
        PasswordActivity set = Robolectric.buildActivity(PasswordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.password_set_hint), hint(set));
        View setter = set.findViewById(R.id.gesture_lock_view);
        // Three cells are too short, and the first four-cell stroke only asks for a repeat. A
        // different fourth cell gives a mismatch, and repeating the first pattern saves it.
        // Numbering cells as row*3 + column + 1 turns (0,0), (1,0), (2,0), (1,1) into "1235".
        draw(setter, 0, 0, 1, 0, 2, 0);
        assertEquals(app.getString(R.string.password_too_short), hint(set));
        // A second of looper time after each stroke lets the view's delayed work from that stroke
        // run before the next stroke is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(setter, 0, 0, 1, 0, 2, 0, 1, 1);
        assertEquals(app.getString(R.string.password_draw_again), hint(set));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(setter, 0, 0, 1, 0, 2, 0, 2, 1);
        assertEquals(app.getString(R.string.password_mismatch), hint(set));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(setter, 0, 0, 1, 0, 2, 0, 1, 1);
        // Saving finishes the screen without starting another one.
        assertTrue(set.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1235", PrefsUtil.getString(app, "SPKEY_PWD_CONTENT"));
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_HAVE_PWD"));

        // START_TARGET 1 opens the screen in unlock mode. A wrong pattern shows the wrong-pattern
        // hint and keeps the screen open, and the saved pattern opens MainActivity and finishes
        // the screen.
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("START_TARGET", 1);
        PasswordActivity unlock = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        View lock = unlock.findViewById(R.id.gesture_lock_view);
        draw(lock, 0, 0, 1, 0, 2, 0, 2, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.password_wrong), hint(unlock));
        assertFalse(unlock.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(lock, 0, 0, 1, 0, 2, 0, 1, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }
}
