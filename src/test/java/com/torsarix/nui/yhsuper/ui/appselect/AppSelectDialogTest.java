/*
 * Shows the app picker dialog over a bare activity with two extra installed packages, and checks
 * its list and its callbacks. Each installed application becomes an AppInfoBean named by its
 * package name and given its loaded icon, so the adapter count must equal the package manager's
 * listing. The listener records, in order, a row's add button, the add-all button, one back key
 * press and the close button, and the dialog must still be showing at the end.
 */
package com.torsarix.nui.yhsuper.ui.appselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSelectDialogTest {

    @Test
    public void listsInstalledAppsAndReturnsThePickedOneAndBackOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PackageManager pm = host.getPackageManager();
        for (String pkg : new String[]{"com.example.chat", "com.example.game"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(pm).installPackage(info);
        }
        List<AppInfoBean> apps = new ArrayList<>();
        // Other packages may be listed as well, so only a lower bound of two is asserted below.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            AppInfoBean bean = new AppInfoBean();
            bean.appName = info.packageName;
            bean.appIcon = info.loadIcon(pm);
            apps.add(bean);
        }
        final List<Object> calls = new ArrayList<>();
        AppSelectDialog picker = new AppSelectDialog(host, R.layout.dialog_app_select);
        picker.bindAppList(apps, new AppSelectDialog.AppSelectListener() {
            public void onAddApp(AppInfoBean info) { calls.add(info.appName); }
            public void onDismiss(List<AppInfoBean> others) { calls.add("dismiss"); }
            public void onBackPressed(List<AppInfoBean> others) { calls.add("back"); }
            // onAddAll records the size of the list it receives, which is expected to equal the
            // number of apps.
            public void onAddAll(List<AppInfoBean> others) { calls.add(others.size()); }
        });
        picker.show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.lv_commapp_first_addApps);
        assertTrue(apps.size() >= 2);
        assertEquals(apps.size(), list.getAdapter().getCount());
        // Row 1 is built directly from the adapter with no recycled view, and its name label must
        // match the second bean.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(apps.get(1).appName, ((TextView) row.findViewById(R.id.tv_appName)).getText());

        row.findViewById(R.id.bt_addApp).performClick();
        dialog.findViewById(R.id.bt_comm_addAllApps).performClick();
        // Back is sent as a down and then an up, yet only one back entry is expected.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog.findViewById(R.id.iv_close_btn).performClick();
        assertEquals(List.of(apps.get(1).appName, apps.size(), "back", "dismiss"), calls);
        // Neither back nor the close button hid the dialog here; the close button only reported
        // dismiss.
        assertTrue(dialog.isShowing());
    }
}
