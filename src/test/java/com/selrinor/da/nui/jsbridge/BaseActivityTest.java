/*
 * Checks BaseActivity's template: a subclass supplies its layout view, initView and initData, and
 * the base applies the toolbar title, hides the back icon when asked, and adds a status bar view
 * to the window's decor view. The test pauses and resumes once more, then counts decor children
 * painted in the toolbar colour to show that exactly one bar exists, with the notch-aware status
 * height.
 */
package com.selrinor.da.nui.jsbridge;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrinor.gameutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A minimal subclass whose layout contains just the two ids setToolbar is checked against:
     * tv_toolbar and iv_back.
     */
    public static class Screen extends BaseActivity {
        TextView title;

        @Override
        protected View getLayoutView() {
            LinearLayout root = new LinearLayout(this);
            TextView tv = new TextView(this);
            tv.setId(R.id.tv_toolbar);
            root.addView(tv);
            ImageView back = new ImageView(this);
            back.setId(R.id.iv_back);
            root.addView(back);
            return root;
        }

        @Override
        protected void initView() {
            title = findViewById(R.id.tv_toolbar);
        }

        @Override
        protected void initData() {
            // The false argument must leave iv_back GONE, as the test asserts.
            setToolbar("关于", false);
        }
    }

    @Test
    public void screenGetsLayoutToolbarAndOneStatusBarInToolbarColour() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        // An extra pause and resume would leave a second bar if one were added on each resume.
        controller.pause().resume();
        Screen screen = controller.get();
        assertEquals("关于", screen.title.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_back).getVisibility());

        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        int colour = screen.getColor(R.color.app_toolbar);
        int bars = 0;
        View bar = null;
        // Only direct children of the decor view are counted, and only those whose ColorDrawable
        // exactly matches app_toolbar.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == colour) {
                bars++;
                bar = child;
            }
        }
        assertEquals(1, bars);
        // The single bar's height must equal ScreenUtil.getNotchStatusHeight for this screen.
        assertEquals(ScreenUtil.getNotchStatusHeight(screen), bar.getLayoutParams().height);
    }
}
