package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT (Tencent) ad SDK's splash ad: the closed SDK is not available here.
 * fetchAndShowIn fills the container with a plain placeholder ad (a label and its own "跳过"
 * button), then on the main thread reports loaded, present and exposure, ticks 5000..1000 ms a
 * second apart and dismisses at 5 s, on "跳过", or after a tap on the ad (click first).
 * Nothing is reported after the dismissal.
 */
public class SplashAD {
    private static final long DURATION = 5000;

    private final Context context;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        TextView ad = new TextView(context);
        ad.setText("广告 (GDT stand-in)");
        ad.setTextSize(24);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> {
            if (!dismissed) {
                listener.onADClicked();
                dismiss();
            }
        });
        TextView skip = new TextView(context);
        skip.setId(android.R.id.closeButton);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> dismiss());
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = (int) (40 * context.getResources().getDisplayMetrics().density);
        skipParams.setMargins(0, margin, margin / 2, 0);
        container.addView(skip, skipParams);
        handler.post(() -> {
            if (dismissed) {
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            for (long left = DURATION; left >= 1000; left -= 1000) {
                final long tick = left;
                handler.postDelayed(() -> {
                    if (!dismissed) {
                        listener.onADTick(tick);
                    }
                }, DURATION - left);
            }
            handler.postDelayed(this::dismiss, DURATION);
        });
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
