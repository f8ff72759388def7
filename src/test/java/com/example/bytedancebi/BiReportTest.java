/*
 * Checks that BiReport events reach AppLog. Opening the splash screen logs one exposure event with
 * a single property, and a report with no properties adds no event.
 */
package com.example.bytedancebi;

import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;
import com.selrinor.da.nui.jsbridge.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BiReportTest {

    @Test
    public void screenExposureReachesAppLogAsThatEventWithItsProperties() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();

        List<AppLog.Event> events = AppLog.getEvents();
        AppLog.Event last = events.get(events.size() - 1);
        assertEquals("da_ui_exposure", last.name);
        assertEquals("首次安装引导页", last.params.getString("da_activity"));
        // Exactly one property, so nothing beyond da_activity is attached.
        assertEquals(1, last.params.length());
    }

    @Test
    public void reportWithoutPropertiesIsDropped() {
        // Counted before and after, since events from earlier tests may already be in the list.
        int before = AppLog.getEvents().size();
        BiReport.builder().apply("da_ui_exposure");
        assertEquals(before, AppLog.getEvents().size());
    }
}
