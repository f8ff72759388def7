/*
 * Checks the Retrofit client ApiClient and the ad-click reporter AdTracker against the shared test
 * server. answer turns an enqueued Retrofit call into its body by pumping the main looper through
 * TestApiServer.idleUntil until a callback fires. The device test sends the same map twice and
 * checks that the second answer reports an existing device with the same stored values. The
 * ad-click test reads the SQLite retry table to see which clicks stay queued.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.torsarix.nui.yhsuper.bean.NewUserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApiServer.start();
    }

    /** Enqueues the call and waits for its answer; the callback must run on the main thread. */
    private static <T> T answer(Call<T> call) throws Exception {
        // Holders for the callback's results, since locals captured by the anonymous class must be
        // effectively final.
        final AtomicReference<T> body = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit on Android posts callbacks to the main looper, which is why idleUntil
                // must pump that looper; without idling neither callback would run.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                assertTrue(response.isSuccessful());
                body.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                failure.set(t);
            }
        });
        // A failure is rethrown inside the condition so the wait ends at once instead of running
        // out its 20 s; a successful response with a null body would wait until the timeout.
        TestApiServer.idleUntil(() -> {
            if (failure.get() != null) {
                throw new AssertionError(failure.get());
            }
            return body.get();
        });
        return body.get();
    }

    @Test
    public void registersTheDeviceOnceAndAnswersWhatTheLauncherStores() throws Exception {
        // the map pay/SplashActivity.createNewUser sends
        Map<String, String> map = new HashMap<>();
        map.put("meid", "meid-test-1");
        map.put("mobile_model", "robolectric");
        map.put("system", "15");
        map.put("resolution", "640*360");
        map.put("version", "452");
        map.put("channel", "unknown");

        NewUserBean.DataBean first = answer(ApiClient.getInstance().createNewUser(map)).getData();
        // The pattern accepts four digits then five dash-separated two-digit groups, such as a
        // year-month-day-hour-minute-second stamp.
        assertTrue(first.getCreate_time().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
        // Appending "" compares the flag as text whatever type its getter returns.
        assertEquals("1", first.getIs_new_user() + "");
        // The tags follow the sent map: channel "unknown" gives channel_unknown and version "452"
        // gives version_452.
        assertEquals("[channel_unknown, version_452]", first.getJpush_tag().toString());
        assertTrue(first.getJpush_alias().startsWith("dev"));

        // Sending the same map again must answer is_new_user 0 and return the creation time and
        // alias from the first call.
        NewUserBean.DataBean again = answer(ApiClient.getInstance().createNewUser(map)).getData();
        assertEquals("0", again.getIs_new_user() + "");
        assertEquals(first.getCreate_time(), again.getCreate_time());
        assertEquals(first.getJpush_alias(), again.getJpush_alias());
    }

    /** The ad ids of the clicks AdTracker keeps for a retry. */
    private static String cachedClicks(Context context) {
        // Each row's mData is wrapped in brackets in _id order, so one row holding "1" gives
        // "[1]", a row with an empty value gives "[]", and an empty table gives "".
        SQLiteDatabase db = new UserDatabaseHelper(context).getReadableDatabase();
        StringBuilder ids = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT mData FROM ad_click_table ORDER BY _id", null)) {
            while (c.moveToNext()) {
                ids.append('[').append(c.getString(0)).append(']');
            }
        }
        db.close();
        return ids.toString();
    }

    @Test
    public void adClickRetryIsDroppedWhenCountedAndARefusedClickIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a click an earlier report failed to send, retried as the splash screen does
        new AdClickDao(context).insertRecord("splash_click", "1", "1", "3", "2");
        AdTracker.reportAdClick(true, context, "splash_click", "1", "1", "3", "2", 1);
        TestApiServer.idleUntil(() -> cachedClicks(context).isEmpty() ? true : null);

        // the server counts no click without an ad id (data 0): it is kept for a retry
        AdTracker.reportAdClick(false, context, "splash_click", "1", "", "3", "2", -1);
        // The condition waits for any row, then the result must be exactly "[]": one row, holding
        // the empty ad id of the refused click.
        assertEquals("[]", TestApiServer.idleUntil(() -> cachedClicks(context).isEmpty() ? null : cachedClicks(context)));
    }
}
