/*
 * Checks MessageAdapter's row types and two click paths, plus NoShortcutDialog's buttons, on a
 * bare host Activity. Messages are parsed from JSON with Gson into MessageBean.DataBean lists,
 * then rows are built directly with getView or through a laid-out ListView. Clicks are verified
 * through the Intents the host records, and the feedback detail screen is built from the Intent
 * its row starts.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.MessageBean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsAndDialogsTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh host whose started activities
     * are recorded separately.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void messageRowsShowTheirItemsAndOpenTheirTargets() {
        // Three messages cover the news, feedback and text types, each with its own nested
        // payload.
        List<DataBean> data = new Gson().fromJson("[{\"type\":\"news\",\"create_time\":\"1700000000\","
                + "\"news\":[{\"title\":\"新功能\"},{\"title\":\"活动\"}]},"
                + "{\"type\":\"feedback\",\"create_time\":\"昨天\",\"feedback\":{\"title\":\"回复\",\"content\":\"已修复\","
                + "\"feedback_type\":\"7\",\"feedback_title\":\"闪退\"}},"
                + "{\"type\":\"text\",\"create_time\":\"今天\",\"text\":{\"title\":\"公告\",\"content\":\"维护\","
                + "\"url\":\"http://127.0.0.1/pages/notice\"}}]", new TypeToken<List<DataBean>>() { }.getType());
        MessageAdapter adapter = new MessageAdapter(host, data);
        ListView list = new ListView(host);

        View news = adapter.getView(0, null, list);
        ListView newsList = news.findViewById(R.id.lv_item_message);
        assertEquals(2, newsList.getAdapter().getCount());
        assertEquals("活动", ((TextView) newsList.getAdapter().getView(1, null, newsList)).getText().toString());
        // The nested news list must be given a positive height, not left at zero or a wrap value.
        assertTrue(newsList.getLayoutParams().height > 0);

        View feedback = adapter.getView(1, null, list);
        assertEquals("已修复", ((TextView) feedback.findViewById(R.id.tv_reply_content)).getText().toString());
        feedback.performClick();
        Intent show = shadowOf(host).getNextStartedActivity();
        // The feedback row passes its feedback_title as TOOLBAR_NAME, and ShowActivity shows it in
        // its toolbar.
        assertEquals("闪退", show.getStringExtra("TOOLBAR_NAME"));
        ShowActivity screen = Robolectric.buildActivity(ShowActivity.class, show).setup().get();
        assertEquals("闪退", ((TextView) screen.findViewById(R.id.tv_toolbar)).getText().toString());
        // The detail line is "反馈类型：" followed by feedback_type, here 7.
        assertEquals("反馈类型：7", ((TextView) screen.findViewById(R.id.tv_feedback_detail)).getText().toString());

        adapter.getView(2, null, list).performClick();
        // A text message with a url opens BrowserLauncher.
        assertEquals(BrowserLauncher.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageOfAnUnknownTypeIsLaidOut() {
        // The "video" type carries no payload; the adapter must still give the ListView a row.
        List<DataBean> data = new Gson().fromJson("[{\"type\":\"video\",\"create_time\":\"今天\"}]",
                new TypeToken<List<DataBean>>() { }.getType());
        ListView list = new ListView(host);
        list.setAdapter(new MessageAdapter(host, data));
        // Measuring and laying out at 360 by 640 makes the ListView ask the adapter for its rows,
        // which getCount alone would not.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void noShortcutDialogOpensSettingsOrCloses() {
        // tv_open starts the app details settings page and keeps the dialog open; tv_Iknow
        // dismisses it.
        NoShortcutDialog dialog = new NoShortcutDialog(host, R.style.theme_dialog_no_title);
        dialog.show();
        dialog.findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_Iknow).performClick();
        assertFalse(dialog.isShowing());
    }
}
