/*
 * A full-screen filled circle that grows from a given point to cover the screen, or shrinks back
 * to nothing around the screen centre. show and hide set the centre, cancel any pending step of
 * the opposite direction, take one step at once, and queue a message to the inner Handler. The
 * Handler then repeats the same step every 10 ms until the radius reaches maxRadius or zero, and
 * each step calls invalidate so onDraw repaints. The radius and centre fields are shared by the
 * public calls, the Handler loop and onDraw.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.selrinor.gameutil.R;

public class CircleRevealView extends View {
    /**
     * Pixels added or removed per step; with 10 ms between steps, a 2202 px max radius takes 25
     * steps, about a quarter of a second.
     */
    private static final int RADIUS_STEP = 90;
    private static final int ALPHA_MAX = 255;
    private static final int MSG_EXPAND = 0;
    private static final int MSG_SHRINK = 1;

    private int centerX;
    private int centerY;

    private int halfWidth;
    private int halfHeight;
    private int maxRadius;
    /**
     * Kept between 0 and maxRadius by expand and shrink, so onDraw never gets a negative radius.
     */
    private float radius = 0;

    private Paint paint;

    private Context context;

    public CircleRevealView(Context context) {
        this(context, null);
    }

    public CircleRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaint();
    }

    /**
     * Called from the constructor, so maxRadius, halfWidth and halfHeight are ready before show or
     * hide can run.
     */
    private void initPaint() {
        radius = 0;

        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(getContext().getResources().getColor(
                R.color.app_toolbar));
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(ALPHA_MAX);

        // getMax also fills halfWidth and halfHeight, which hide uses as its centre.
        maxRadius = getMax();
    }

    private void shrink() {

        radius -= RADIUS_STEP;

        // Clamps at zero so the Handler's radius > 0 test ends the loop; for example 40 - 90 gives
        // 0, not -50.
        if (radius < 0) {
            radius = 0;
        }
        invalidate();
    }

    private void expand() {

        radius += RADIUS_STEP;

        // Clamps at maxRadius so the Handler's radius < maxRadius test ends the loop.
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        invalidate();
    }

    /**
     * Returns the full screen diagonal, which is at least the distance from any on-screen centre
     * to the farthest corner; for 1080 x 1920 it is sqrt(1166400 + 3686400), cast down to 2202.
     */
    private int getMax() {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        int height = d.heightPixels;
        int width = d.widthPixels;

        halfWidth = (width / 2);
        halfHeight = (height / 2);

        return (int) Math.sqrt(Math.abs(Math.pow(height, 2) + Math.pow(width, 2)));
    }

    /**
     * Always shrinks around the screen centre, whatever point show last used.
     */
    public void hide() {
        centerX = halfWidth;
        centerY = halfHeight;

        // A running expand stops here, so only the shrink loop is left.
        handler.removeMessages(MSG_EXPAND);
        // One step runs at once, so the circle starts changing before the first queued message is
        // handled.
        shrink();

        handler.sendEmptyMessageDelayed(MSG_SHRINK, 0);
    }

    /**
     * Takes the start point in this view's drawing coordinates.
     */
    public void show(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;

        // Drops a pending shrink so the two loops don't fight over the radius.
        handler.removeMessages(MSG_SHRINK);
        expand();

        handler.sendEmptyMessageDelayed(MSG_EXPAND, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXPAND:

                    CircleRevealView.this.expand();
                    // Reschedules only while the circle can still grow; the removeMessages call
                    // keeps at most one pending expand.
                    if (radius < maxRadius) {
                        handler.removeMessages(MSG_EXPAND);
                        handler.sendEmptyMessageDelayed(MSG_EXPAND, 10);
                    }

                    break;
                case MSG_SHRINK:

                    shrink();

                    // Keeps shrinking until the radius is clamped to zero.
                    if (radius > 0) {
                        handler.removeMessages(MSG_SHRINK);
                        handler.sendEmptyMessageDelayed(MSG_SHRINK, 10);
                    }
                default:
                    break;
            }
        }
    };
}
