/*
 * Abstract activity base that sets up edge-to-edge window flags and a colored status-bar strip,
 * and looks up views by resource name. onCreate stores context, resources and packageName, adjusts
 * window flags by API level, then calls getLayoutView, initView and initData in that order, so
 * subclasses can find views in initView and load data afterwards. Each onResume replaces the strip
 * held in statusBarView with a new one colored from the app_toolbar resource. findViewIn and
 * findViewByName rely on the context field, so they work only after onCreate has run.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selrinor.gameutil.R;
import com.selrinor.da.nui.pay.ResourceLookup;

import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Strip view added to the decor view by addStatusBarView. It is null until the first onResume
     * and is kept so the previous strip can be removed before a new one is added.
     */
    private View statusBarView;
    public Context context;
    public Resources resources;
    public String packageName;

    // 获取id
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewIn(String idName, View view) {
        // The id is resolved by name through ResourceUtil and searched only inside the given view.
        // The cast is unchecked, so a mismatched target type fails with ClassCastException at the
        // caller.
        int id = ResourceUtil.getIdByName(idName, context);
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByName(String idName) {
        int id = ResourceUtil.getIdByName(idName, context);
        return (T) findViewById(id);
    }

    protected abstract View getLayoutView();

    protected abstract void initView();

    protected abstract void initData();

    //移除activity更改的样式
    public void removeStatusBarView(Context context) {
        // Does nothing below KitKat or before any strip exists. Window flags are reset before the
        // view is removed, and any exception, such as a context that is not an Activity, is
        // printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarView != null) {
            try {
                Window window = ((Activity) context).getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.removeView(statusBarView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //改变 activity整个样式
    public void addStatusBarView(Context context, int color) {
        // color is a resource id passed to setBackgroundResource, not a color value. Below KitKat
        // the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = ((Activity) context).getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ViewGroup decorView = (ViewGroup) window.getDecorView();
            // The strip height comes from ScreenUtil.getNotchStatusHeight and is applied through a
            // full-width LinearLayout params object.
            int size = ScreenUtil.getNotchStatusHeight(this.context);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            // Removing the previous strip first keeps repeated onResume calls from stacking strips
            // in the decor view.
            removeStatusBarView(this);
            statusBarView = new View(this);
            statusBarView.setBackgroundResource(color);
            statusBarView.setLayoutParams(layoutParams);
            decorView.addView(statusBarView);
            ViewGroup content = findViewById(android.R.id.content);
            // The first child of the content frame is the layout set by setContentView. Fitting
            // system windows pads it below the status area instead of letting it draw underneath.
            ViewGroup rootView = (ViewGroup) content.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
            }
        }
    }

    /**
     * Expects tv_toolbar and iv_back in the layout. If either is missing, the resulting exception
     * is swallowed and the toolbar is left unchanged.
     */
    public void setToolbar(String title, boolean isShowBackIcon) {
        try {
            TextView tvTitle = findViewById(R.id.tv_toolbar);
            ImageView ivBack = findViewById(R.id.iv_back);
            tvTitle.setText(title);
            if (isShowBackIcon) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        packageName = getPackageName();

        // From Lollipop on, the fullscreen and stable layout flags let content start at the top of
        // the screen behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // On KitKat only translucent flags are available: the status bar becomes translucent, and
        // the navigation bar too when hasNavigationBar finds no on-screen bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!hasNavigationBar(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        // getLayoutView must return a ready view; initView runs once it is attached, and initData
        // runs last.
        setContentView(getLayoutView());
        initView();
        initData();
    }

    /**
     * 判断设备是否显示虚拟导航栏
     *
     * @return 系统配置 config_showNavigationBar 的值，可被 qemu.hw.mainkeys 属性覆盖
     */

    public boolean hasNavigationBar(Activity ctx) {

        // Starts from the framework bool config_showNavigationBar, then lets the system property
        // qemu.hw.mainkeys override it through reflection. "1" means no on-screen bar, "0" forces
        // one, and any other value keeps the resource result. A reflection failure is logged and
        // the resource value stands.
        boolean hasNavBar = false;
        Resources rs = ctx.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            Log.w("TAG", e);
        }
        return hasNavBar;
    }

    public void showToast(String text) {
        ToastUtil.show(context, text);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The strip color is looked up by the resource name app_toolbar on every resume.
        addStatusBarView(this, ResourceLookup.getResId(this, "app_toolbar"));
    }

}
