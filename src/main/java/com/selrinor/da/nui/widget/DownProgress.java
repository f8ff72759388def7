/*
 * Custom ViewGroup showing a horizontal progress bar with a percent label to its right.
 * initChildren adds the bar as child 0 and the label as child 1, and every other method reaches
 * them by those indexes, so that order must not change. onMeasure gives the label a fixed width
 * and the bar the rest; onSizeChanged stores the height that onLayout uses to centre both.
 * setProgress clamps the value, updates the bar and writes the label text through percent.
 */
package com.selrinor.da.nui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrinor.gameutil.R;

public class DownProgress extends ViewGroup {
    private static final String TAG = "DownProgress";

    private int viewHeight;
    private int viewWidth;
    private float density;

    public DownProgress(Context context) {
        super(context);
        initChildren(context);
    }

    public DownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren(context);
    }

    public DownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren(context);
    }

    /**
     * Integer percent, rounded down. For example, 37 of 200 gives 3700 / 200 = 18, so "18%". A sum
     * of 0 or less gives "0%".
     */
    public static String percent(long number, long sum) {
        if (sum <= 0) return "0%";
        // Java division truncates, and a number above sum goes past 100: 300 of 200 gives 150%,
        // which setProgress prevents by clamping first.
        long i = number * 100 / sum;
        return (int) i + "%";
    }

    private void initChildren(Context context) {
        // Screen density turns the dp sizes in onMeasure into pixels; for example, 52 dp at
        // density 2.0 is 104 px.
        density = getContext().getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root attributes give no LayoutParams;
        // onMeasure builds its own specs, so none are needed.
        ProgressBar bar = (ProgressBar) inflater.inflate(R.layout.down_progress_main, null, false);
        addView(bar);
        TextView pct = (TextView) inflater.inflate(R.layout.down_progress_text, null, false);
        // TextView.setTextSize(float) takes sp units and replaces any size the layout set.
        pct.setTextSize(16);
        addView(pct);
    }

    public void hideText() {
        TextView pct = (TextView) getChildAt(1);
        // GONE makes onMeasure give the label 26 dp instead of 52, so the bar widens by 26 dp on
        // the next layout.
        pct.setVisibility(GONE);
    }

    public void setProgress(int maxProgress, int progress) {
        // Only values above max are clamped: (100, 150) shows a full bar and 100%.
        if (progress >= maxProgress) progress = maxProgress;
        // Makes the whole view visible on every update, even if a caller hid it.
        setVisibility(VISIBLE);
        ProgressBar bar = (ProgressBar) getChildAt(0);
        bar.setMax(maxProgress);
        bar.setProgress(progress);
        TextView pct = (TextView) getChildAt(1);
        String text = percent(progress, maxProgress);
        pct.setText(text);
        Log.d(TAG, "setProgress progress: " + progress);
    }

    public int getCurrentProgress() {
        ProgressBar bar = (ProgressBar) getChildAt(0);
        return bar.getProgress();
    }

    public int getMaxProgress() {
        ProgressBar bar = (ProgressBar) getChildAt(0);
        return bar.getMax();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ProgressBar bar = (ProgressBar) getChildAt(0);
        TextView pct = (TextView) getChildAt(1);

        int barHeight = bar.getMeasuredHeight();
        int barWidth = bar.getMeasuredWidth();

        int pctHeight = pct.getMeasuredHeight();
        int pctWidth = pct.getMeasuredWidth();

        int paddingLeft = 0;
        // Centres within the height cached by onSizeChanged, which runs before onLayout when the
        // size changes; a height of 60 and a bar of 6 give a top of 27. Padding and the l, t, r, b
        // arguments are not used.
        int barTop = (int) ((viewHeight - barHeight) / 2.0f);
        int barBottom = barTop + barHeight;
        int barRight = paddingLeft + barWidth;
        int barLeft = paddingLeft;
        bar.layout(barLeft, barTop, barRight, barBottom);

        // The label starts 5 raw pixels right of the bar, not 5 dp.
        int pctLeft = barRight + 5;
        int pctTop = (int) ((viewHeight - pctHeight) / 2.0f);
        int pctBottom = pctTop + pctHeight;
        int pctRight = pctLeft + pctWidth;
        pct.layout(pctLeft, pctTop, pctRight, pctBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        ProgressBar bar = (ProgressBar) getChildAt(0);
        TextView pct = (TextView) getChildAt(1);

        int pctWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (26.0f * density), MeasureSpec.EXACTLY);
        int pctHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeightSize, MeasureSpec.AT_MOST);
        if (pct != null && pct.getVisibility() == View.VISIBLE) {
            pctWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (52.0f * density), MeasureSpec.EXACTLY);
        }
        pct.measure(pctWidthMeasureSpec, pctHeightMeasureSpec);

        int pctWidth = pct.getMeasuredWidth();
        // The bar gets what the label leaves: width 360 at density 2 with a visible label gives a
        // 104 px label and a 256 px bar, capped at 6 dp high.
        int barWidth = parentWidthSize - pctWidth;

        int barWidthMeasureSpec = MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY);
        int barHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (6.0f * density), MeasureSpec.AT_MOST);
        bar.measure(barWidthMeasureSpec, barHeightMeasureSpec);

        // View's default measuring sets this view to the full spec size for EXACTLY or AT_MOST
        // specs, whatever the children measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    public void setBgBlueDrawable(Context context){
        ProgressBar bar = (ProgressBar) getChildAt(0);
        // Swaps only the bar drawable; unlike the green version, it leaves the label colour as it
        // is.
        Drawable progressBackDrawable = context.getResources().getDrawable(R.drawable.download_progress_blue_bg);
        bar.setProgressDrawable(progressBackDrawable);
    }
    public void setBgGreenDrawable(Context context){
        ProgressBar bar = (ProgressBar) getChildAt(0);
        Drawable progressBackDrawable = context.getResources().getDrawable(R.drawable.download_progress_green_bg);
        bar.setProgressDrawable(progressBackDrawable);

        if (getChildCount()>1){
            TextView pct = (TextView) getChildAt(1);
            if (pct!=null){
                pct.setTextColor(Color.WHITE);
            }
        }

    }

    public void setProgressBarDrawable(Drawable drawable){
        ProgressBar bar = (ProgressBar) getChildAt(0);
        bar.setProgressDrawable(drawable);
    }
}
