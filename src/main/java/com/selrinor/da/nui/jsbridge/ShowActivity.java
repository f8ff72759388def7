/*
 * Shows one fragment, named by class in the intent, inside a container of the activity_show
 * layout, and sets the toolbar title. The fragment is created only when the container is empty.
 */
package com.selrinor.da.nui.jsbridge;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selrinor.gameutil.R;

/**
 * Hosts one fragment: its class comes in "SHOWACTIVITY_CLASS", its arguments in
 * "SHOWACTIVITY_BUNDLE" and the title in "TOOLBAR_NAME".
 */
public class ShowActivity extends BaseActivity {

    @Override
    protected View getLayoutView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_show, null);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The second argument is passed as true; its effect lives in BaseActivity.setToolbar.
        setToolbar(getIntent().getStringExtra("TOOLBAR_NAME"), true);
        // The extra must hold a Class object. A missing extra leaves the container empty.
        Class<?> cls = (Class<?>) getIntent().getSerializableExtra("SHOWACTIVITY_CLASS");
        // After recreation the fragment manager restores the earlier fragment into the container.
        // This check stops a second copy from being added on top.
        if (cls == null || getSupportFragmentManager().findFragmentById(R.id.fl_show_container) != null) {
            return;
        }
        try {
            // newInstance needs a public no-argument constructor. Any failure, including a class
            // that is not a Fragment, is printed and leaves the screen empty.
            Fragment fragment = (Fragment) cls.newInstance();
            // A missing bundle extra gives the fragment null arguments.
            fragment.setArguments(getIntent().getBundleExtra("SHOWACTIVITY_BUNDLE"));
            // The fragment is added rather than replaced, which relies on the emptiness check
            // above.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_show_container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
