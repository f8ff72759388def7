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

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void noShortcutDialogOpensSettingsOrCloses() {
        NoShortcutDialog dialog = new NoShortcutDialog(host, R.style.theme_dialog_no_title);
        dialog.show();
        dialog.findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_Iknow).performClick();
        assertFalse(dialog.isShowing());
    }
}
