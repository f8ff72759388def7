package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideAndUnlockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guidePlaysAndOpensTheMainScreenOnce() throws Exception {
        SplashActivity guide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView button = guide.findViewById(R.id.rg_button);
        for (int i = 0; i < 200 && !"开启使用".contentEquals(button.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertEquals("开启使用", button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(PrefsUtil.getBoolean(app, "SPKEY_NAV"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Draws a stroke through the cells (column, row) of the 3x3 lock view. */
    private static void draw(View lock, int... cells) {
        float cell = lock.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell / 2 + cells[i] * cell, cell / 2 + cells[i + 1] * cell, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void storedPatternUnlocksAndAWrongOneDoesNot() {
        PrefsUtil.putString(app, "SPKEY_PWD_CONTENT", "1235");
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("START_TARGET", 1);
        PasswordActivity unlock = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        View lock = unlock.findViewById(R.id.gesture_lock_view);
        draw(lock, 0, 0, 1, 0, 2, 0, 2, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.password_wrong), ((TextView) unlock.findViewById(R.id.tv_password_hint)).getText().toString());
        assertFalse(unlock.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(lock, 0, 0, 1, 0, 2, 0, 1, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }
}
