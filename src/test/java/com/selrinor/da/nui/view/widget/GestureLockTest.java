/*
 * Drives the pattern-setting view and then the pattern-checking view with synthetic touch strokes
 * on a 300 by 300 px layout, recording each listener callback by name through a dynamic proxy. The
 * setter saves a first pattern, rejects a different one, takes an early tap while the mismatch
 * shows, then accepts the repeat and is confirmed. The stored drawing is then copied into the key
 * the checker reads, and the checker must fail once and then succeed. The shared calls list, and
 * the main looper advanced after each touch, carry the state between steps.
 */
package com.selrinor.da.nui.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrinor.da.nui.jsbridge.GestureLockListener;
import com.selrinor.da.nui.jsbridge.GestureLockView;
import com.selrinor.da.nui.jsbridge.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every method called on the returned proxy appends its name to calls, whatever its
        // arguments, so the assertions check both which callbacks fired and in what order.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> calls.add(method.getName()));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event is stamped with the current uptime, and 400 ms of main-looper time then pass
        // so that work the view posts can run before the next event.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(400);
    }

    /** Dots 1-9 on a 300 px view: 1 + column + 3 * row, centred at 50 + 100 * column, 50 + 100 * row */
    private static void stroke(View view, int... dots) {
        for (int i = 0; i < dots.length; i++) {
            // Worked example: dot 6 gives column (6-1)%3 = 2 and row (6-1)/3 = 1, so x = 250 and y
            // = 150.
            float x = 50 + 100 * ((dots[i] - 1) % 3), y = 50 + 100 * ((dots[i] - 1) / 3);
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            // The up is sent at the last dot's position, after its move, so a one-dot stroke is a
            // down followed by an up.
            if (i == dots.length - 1) touch(view, MotionEvent.ACTION_UP, x, y);
        }
    }

    private static <V extends View> V sized(V view) {
        // Exact 300 px specs make the view's size match the 300 px grid that stroke assumes.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        return view;
    }

    @Test
    public void setWithView2ThenVerifyWithView() {
        // 2, 1, then 3 across the used middle dot 2, then 5.
        int[] pattern = {2, 1, 2, 3, 5};
        GestureLockView2 setter = sized(new GestureLockView2(context));
        setter.setIsSetPwd(true);
        setter.setGestureLockListener(recorder(GestureLockListener2.class));
        stroke(setter, pattern);
        // The stroke 2,1,2,3,5 is saved as 2135, because the second visit to dot 2 adds nothing.
        assertEquals("2135", PrefsUtil.getString(context, "SPKEY_DRAW_PWD_CONTENT"));
        assertTrue(PrefsUtil.getBoolean(context, "SPKEY_HAVE_PWD"));
        idle(1100);
        stroke(setter, 1, 2, 3, 6);
        touch(setter, MotionEvent.ACTION_DOWN, 0, 0);  // an early tap while the mismatch shows
        touch(setter, MotionEvent.ACTION_UP, 0, 0);
        stroke(setter, pattern);
        setter.confirm();
        // Between the mismatch and onSetSuccess there are two onDrawStart entries, one for the
        // early tap and one for the final stroke, so the tap starts a draw but reports no result;
        // onFinish comes last.
        assertEquals(List.of("onDrawStart", "onFirstPatternSaved", "onDrawStart", "onPatternMismatch",
                "onDrawStart", "onDrawStart", "onSetSuccess", "onFinish"), calls);

        // The host stores the confirmed pattern.
        PrefsUtil.putString(context, "SPKEY_PWD_CONTENT", PrefsUtil.getString(context, "SPKEY_DRAW_PWD_CONTENT"));
        // Both proxies write to the same calls list, so it is cleared here to assert the checker's
        // callbacks alone.
        calls.clear();
        GestureLockView checker = sized(new GestureLockView(context));
        checker.setGestureLockListener(recorder(GestureLockListener.class));
        stroke(checker, 1, 2, 3, 6);
        touch(checker, MotionEvent.ACTION_DOWN, 0, 0);  // an early tap while the failure shows
        touch(checker, MotionEvent.ACTION_UP, 0, 0);
        stroke(checker, pattern);
        // The tap during the failure adds no entry here, so only the two verify results appear.
        assertEquals(List.of("onVerifyFailure", "onVerifySuccess"), calls);
    }
}
