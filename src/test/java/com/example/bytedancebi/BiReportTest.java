package com.example.bytedancebi;

import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BiReportTest {

    @Test
    public void reportReachesAppLogAsThatEventWithItsProperties() throws Exception {
        BiReport.builder().put3("da_pkg", "com.a").put2("da_uid", 3).put3("da_result", "da_fail")
                .apply("da_result_app_add");

        List<AppLog.Event> events = AppLog.getEvents();
        AppLog.Event last = events.get(events.size() - 1);
        assertEquals("da_result_app_add", last.name);
        assertEquals("com.a", last.params.getString("da_pkg"));
        assertEquals(3, last.params.getInt("da_uid"));
        assertEquals("da_fail", last.params.getString("da_result"));
        assertEquals(3, last.params.length());
    }

    @Test
    public void reportWithoutPropertiesIsDropped() {
        int before = AppLog.getEvents().size();
        BiReport.builder().apply("da_ui_exposure");
        assertEquals(before, AppLog.getEvents().size());
    }
}
