/*
 * Runs the first-launch guide screen. A Lottie animation is mirrored onto a progress button, and
 * when it completes the button enters the main screen on tap or by itself after three seconds.
 * enterApp is guarded by a flag, so a tap and the timer together still launch MainActivity once.
 * It also records SPKEY_NAV and sends exposure and click events through BiReport.
 */
package com.selrinor.da.nui.jsbridge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.selrinor.gameutil.R;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.IUiInfo;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity implements IUiInfo {


    private static final String TAG = "SuperNavActivity";
    private Context context;



    private LottieAnimationView animationView;
    private ProgressButton progressButton;
    private LottieAnimationView splashAnimationView;

    private ViewPager viewPager;


    List<Fragment> fragments = new ArrayList<>();

    /**
     * Set by the first enterApp call, so later calls from the tap or the delayed task return at
     * once.
     */
    private boolean entered;

    /**
     * Held in a field so onDestroy can remove the same instance that was posted.
     */
    private final Runnable enterTask = new Runnable() {
        @Override
        public void run() {
            enterApp();
        }
    };

    private void enterApp() {
        if (entered) {
            return;
        }
        entered = true;
        // SPKEY_NAV is stored as true before leaving, and this activity finishes so back does not
        // return to the guide.
        PrefsUtil.putBoolean(context, "SPKEY_NAV",true);
        LoadingUtil.show(context, "starting");
        LoadingUtil.dismiss();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void initAnimation() {
        animationView =  findViewById(R.id.animation_view);
        progressButton =  findViewById(R.id.rg_button);
        animationView.setAnimation("guide.json");
        animationView.playAnimation();
        // The listener runs on every animation frame. A fraction of 0.456 shows progress 45, and
        // 0.999 truncates to 99, so the completion branch runs only when the fraction reaches 1.0.
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                float animatedFraction = valueAnimator.getAnimatedFraction();
                Log.d(TAG, "onAnimationUpdate: " + animatedFraction);
                progressButton.setProgress((int) (animatedFraction * 100));
                progressButton.setText("正在生成双开空间...");
                // If this branch runs more than once, extra click listeners and posts do no harm
                // because enterApp checks entered.
                if ((int) (valueAnimator.getAnimatedFraction() * 100) == 100) {
                    progressButton.setText("开启使用");
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            BiReport.builder().putKey("da_activity",getUiName()).
                                    putKey("da_view","开始使用")
                                    .apply("da_click");
                            enterApp();
                        }
                    });
                    // Auto-entry after 3000 ms, cancelled in onDestroy if the activity goes first.
                    progressButton.postDelayed(enterTask, 3000);
                }
            }
        });
    }


    private void enableImmersiveStatusBar() {
        // Translucent status lets the layout draw behind the status bar from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
    }

    @Override
    public String getUiName() {
        // The UI name is the da_activity value in both the exposure and click reports.
        return "首次安装引导页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initAnimation, since enterApp uses it for prefs and the
        // loading dialog.
        context = this;
        setContentView(R.layout.activity_super_nav);
        initAnimation();
        enableImmersiveStatusBar();

        BiReport.builder().putKey("da_activity",getUiName()).apply("da_ui_exposure");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressButton is assigned in onCreate, and removing the pending task stops a destroyed
        // activity from starting MainActivity.
        progressButton.removeCallbacks(enterTask);
        LoadingUtil.dismiss();
    }




}
