/*
 * Stand-in for MobTech SMSSDK (closed SMS sign-in service), written from its callers only.
 * No SMS is sent: a request for a code is answered on the main thread to every registered
 * handler, RESULT_COMPLETE for a well-formed mainland number, else RESULT_ERROR with a
 * Throwable whose message is the service's error body {"code":400,"message":...}.
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Checked here against a local pattern only; the real SDK sends the number to its server.
     */
    public static void getVerificationCode(String zone, String phone) {
        final boolean valid = "+86".equals(zone) && phone != null && phone.matches("1[3-9]\\d{9}");
        final List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<>(handlers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    if (valid) {
                        handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
                    } else {
                        handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                                new Throwable("{\"code\":400,\"message\":\"invalid phone number\"}"));
                    }
                }
            }
        });
    }
}
