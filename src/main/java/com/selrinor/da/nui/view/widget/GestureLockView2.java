/*
 * Draws a 3×3 dot pattern lock and turns a finger drag into a digit string, then either records a
 * new pattern in two passes or compares it with a stored one. Touch events pass through
 * dispatchTouchEvent, which admits or refuses a new gesture using the enabled, readyToDraw and
 * verified flags. They then reach onTouchEvent, which hit-tests dots and feeds them to the current
 * PathDrawer, and onDraw paints the grid and the drawer's path. Sizes derive from the square side
 * in onSizeChanged, and resize creates the Dot objects. Results go out through a
 * GestureLockListener2, and error or interim states clear after a delayed reset posted on the
 * view's Handler.
 */
package com.selrinor.da.nui.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selrinor.da.nui.jsbridge.PrefsUtil;

import java.util.LinkedHashSet;

public class GestureLockView2 extends View {
    private static final String TAG = "GestureLockView2";

    /**
     * Duration of one half of the dot pulse; the animator plays it forward and then in reverse, so
     * a full pulse lasts 300 ms.
     */
    private static final int ANIMATION_DURATION = 150;
    /**
     * Divided by 3 at every use, giving a 1000 ms pause before resetRunnable clears a finished or
     * rejected pattern.
     */
    private static final int RESET_DELAY = 3000;

    public interface GestureCompleteCallback {
        void onComplete(String password, LockFlag flag);
    }

    /**
     * Forwards straight to the listener's onFinish without checking verified, unlike confirm.
     */
    public void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Drops the drawn pattern and rebuilds the dots, but leaves enabled false, so the next
     * ACTION_DOWN in dispatchTouchEvent runs reset before drawing can start; clearing verified
     * lets gestures through again.
     */
    public void clear() {
        drawer = new PathDrawer();
        resize(size);
        enabled = false;
        verified = false;
        postInvalidate();
    }

    /**
     * Reports the outcome of the two-pass setup: verified is set only by handleSetPassword when
     * the second pattern matches the first.
     */
    public void confirm() {
        if (verified) {
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            if (listener != null) {
                listener.onNotConfirmed();
            }
        }
    }

    public void removeListener() {
        listener = null;
    }

    /**
     * Mutable boolean holder of the type passed to GestureCompleteCallback.onComplete.
     */
    public class LockFlag {
        private boolean value;

        public void setValue(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }


    /***
     * 圆点
     *
     */
    public class Dot {

        float centerX;    // 圆心x
        float centerY;    // 圆心y
        float radius;     // 半径
        int column;       // 所在列
        int row;          // 所在行
        /**
         * onTouchEvent checks this so a dot already pulsing is not restarted.
         */
        boolean animating;   // 是否正在动画
        /**
         * Set when the pulse ends and never reset on this object; only rebuilding the dots in
         * createDots clears it. A finished dot can no longer start or extend a path.
         */
        boolean finished;    // 是否已经完成
        Paint normalPaint;   // 普通状态画笔
        Paint highlightPaint;// 高亮状态画笔
        Paint errorPaint;    // 错误状态画笔

        /**
         * Copies the view's current colors into three paints, so later color changes reach only
         * dots built afterwards.
         */
        public Dot(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;

            normalPaint = new Paint();
            normalPaint.setColor(normalColor);
            normalPaint.setAntiAlias(true);
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            errorPaint = new Paint();
            errorPaint.setColor(errorColor);
            errorPaint.setAntiAlias(true);
            errorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            highlightPaint = new Paint();
            highlightPaint.setColor(highlightColor);
            highlightPaint.setAntiAlias(true);
            highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        /**
         * Euclidean distance; PathDrawer.draw uses it to fade the guide line as the finger moves
         * away from the last dot.
         */
        public float distanceTo(Dot other) {
            return (float) Math.sqrt(
                    (centerX - other.centerX) * (centerX - other.centerX) +
                            (centerY - other.centerY) * (centerY - other.centerY)
            );
        }

        /**
         * Stores grid coordinates (column is the first array index, row the second) and returns
         * this dot so callers can add it to a set inline; getPassword reads these values.
         */
        public Dot setPosition(int col, int row) {
            column = col;
            this.row = row;
            return this;
        }

        /**
         * Painted over the base dot with a radius 2 px smaller, so an unselected dot shows as a
         * thin ring of normal color around a highlight-colored center.
         */
        public void drawHighlight(Canvas canvas) {
            canvas.drawCircle(centerX, centerY, radius - 2.0f, highlightPaint);
        }

        /**
         * Selected dots are drawn with this alone, without the highlight, so they appear solid in
         * the normal or error color.
         */
        public void drawDot(Canvas canvas, boolean normal) {
            canvas.drawCircle(centerX, centerY, radius, normal ? normalPaint : errorPaint);
        }

        /**
         * Tests against the view's touchRadius, not this dot's radius, so the target stays fixed
         * while the pulse changes radius; in a 300 px view a touch within 30 px of the center
         * counts.
         */
        public boolean isTouched(float x, float y) {
            return (x - centerX) * (x - centerX) +
                    (centerY - y) * (centerY - y) <= touchRadius * touchRadius;
        }
    }

    /**
     * Holds one gesture's state: the ordered dot set, the connecting line and the guide line to
     * the finger. clear and reset replace the instance rather than emptying it.
     */
    private class PathDrawer {
        private Paint normalPaint;    // 普通画笔
        private Paint guidePaintAlpha;   // 引导线画笔(透明)
        private Paint errorPaint;     // 错误画笔
        Path linePath;       // 连接点的路径
        Path guidePath;     // 引导线的路径
        Dot lastDot;         // 上一个选中的圆点
        /**
         * Adding a dot already present neither duplicates it nor moves it, so each dot contributes
         * one digit at its first position.
         */
        LinkedHashSet<Dot> selected;   // 根据连接顺序保存已选圆点的集合
        /**
         * Zero-radius dot at the finger position, used only for its coordinates in the distance
         * check.
         */
        Dot tempDot;          // 手指触碰点的圆点

        public PathDrawer() {
            selected = new LinkedHashSet<>();
            linePath = new Path();
            guidePath = new Path();

            normalPaint = new Paint();
            normalPaint.setColor(normalColor);
            normalPaint.setStyle(Paint.Style.STROKE);

            guidePaintAlpha = new Paint(Paint.ANTI_ALIAS_FLAG);
            guidePaintAlpha.setColor(colorWithAlpha(1.0f));
            guidePaintAlpha.setStyle(Paint.Style.STROKE);
            guidePaintAlpha.setStrokeCap(Paint.Cap.ROUND);

            errorPaint = new Paint();
            errorPaint.setColor(errorColor);
            errorPaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Keeps the normal color's RGB and replaces its alpha, e.g. alpha 0.5 gives (int) 127.5 =
         * 127.
         */
        private int colorWithAlpha(float alpha) {
            return Color.argb((int) (alpha * 255.0f), Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
        }

        /**
         * Fills in a skipped dot when the move from lastDot to current jumps two cells along a
         * row, a column or a diagonal, so a 1-to-3 drag yields 1-2-3. Example: lastDot at column 0
         * row 0, current at column 2 row 0: distance_c = -2, middle column = 2 + (-2 / 2) = 1. The
         * middle dot is pulsed and added before current so digit order follows the finger; a
         * middle dot already finished is skipped. With lastDot null, current is compared with
         * itself and nothing is added.
         */
        private void addMiddleDot(Dot current) {
            int first_c = lastDot == null ? current.column : lastDot.column;
            int first_r = lastDot == null ? current.row : lastDot.row;
            int second_c = current.column;
            int second_r = current.row;
            int distance_c = first_c - second_c;
            int distance_r = first_r - second_r;

            if (Math.abs(distance_c) == 2 && first_r == second_r) {
                if (!dots[second_c + distance_c / 2][second_r].finished) {
                    animateDot(dots[second_c + distance_c / 2][second_r]);
                    selected.add(dots[second_c + distance_c / 2][second_r].setPosition(second_c + distance_c / 2, second_r));
                }

            } else if (Math.abs(distance_r) == 2 && first_c == second_c) {
                if (!dots[first_c][second_r + distance_r / 2].finished) {
                    animateDot(dots[first_c][second_r + distance_r / 2]);
                    selected.add(dots[first_c][second_r + distance_r / 2].setPosition(first_c, second_r + distance_r / 2));
                }

            } else if (Math.abs(distance_r) == 2 && Math.abs(distance_c) == 2) {
                if (!dots[second_c + distance_c / 2][second_r + distance_r / 2].finished) {
                    animateDot(dots[second_c + distance_c / 2][second_r + distance_r / 2]);
                    selected.add(dots[second_c + distance_c / 2][second_r + distance_r / 2]
                            .setPosition(second_c + distance_c / 2, second_r + distance_r / 2));
                }
            }
        }

        /**
         * Maps each selected dot to column + 1 + row * 3 in selection order, numbering 1 to 9 left
         * to right, top to bottom; the center dot (1, 1) gives 5. The length equals the number of
         * dots.
         */
        public String getPassword() {
            StringBuilder sb = new StringBuilder();

            for(Dot dot : this.selected) {
                sb.append(dot.column + 1 + dot.row * 3);
            }
            return sb.toString();
        }

        public void setStrokeWidth(float width) {
            normalPaint.setStrokeWidth(width);
            errorPaint.setStrokeWidth(width);
            guidePaintAlpha.setStrokeWidth(width);
        }

        /**
         * Needs lastDot set; onTouchEvent checks it first. The guide line is rebuilt from scratch
         * on each call.
         */
        public void setGuidePoint(float x, float y) {
            guidePath.reset();
            guidePath.moveTo(lastDot.centerX, lastDot.centerY);
            guidePath.lineTo(x, y);
            tempDot = new Dot(x, y, 0);
        }

        /**
         * normal carries the view's enabled flag, so a rejected pattern stays in the error color
         * until reset.
         */
        public void draw(Canvas canvas, boolean normal) {
            // 画选中的点之间的连线
            if(normal) {
                canvas.drawPath(linePath, normalPaint);
                for(Dot dot : selected) {
                    dot.drawDot(canvas, normal);
                }
            } else {
                canvas.drawPath(linePath, errorPaint);
                for(Dot dot : selected) {
                    dot.drawDot(canvas, normal);
                }
            }

            // 画引导线
            float alpha = 1.0f;
            // Fades the guide line near the last dot: transparent within touchRadius, rising
            // linearly to opaque at farRadius, opaque beyond. With touchRadius 30 and farRadius
            // 60, a finger 45 px away gives (45 - 30) / 30 = 0.5. With no guide point yet, alpha
            // stays 1.
            if(tempDot != null) {
                float d = tempDot.distanceTo(lastDot);
                if(!(d > farRadius)) {
                    if(d >= touchRadius) {
                        alpha = (d - touchRadius) * 1.0f / touchRadius;
                    } else {
                        alpha = 0.0f;
                    }
                }
            }
            guidePaintAlpha.setColor(colorWithAlpha(alpha));
            canvas.drawPath(guidePath, guidePaintAlpha);
        }

        /**
         * Starts both paths at first and restarts the selection with it; on a fresh drawer lastDot
         * is null, so addMiddleDot adds nothing.
         */
        public void startPath(Dot first) {
            linePath.reset();
            linePath.moveTo(first.centerX, first.centerY);

            selected = new LinkedHashSet<>();
            addMiddleDot(first);
            selected.add(first);
            guidePath.reset();
            guidePath.moveTo(first.centerX, first.centerY);
            lastDot = first;
        }

        /**
         * Inserts any skipped middle dot before current, then moves the guide line origin to
         * current so the next setGuidePoint draws from it.
         */
        public void extendPath(Dot current) {
            linePath.lineTo(current.centerX, current.centerY);
            addMiddleDot(current);
            selected.add(current);
            guidePath.reset();
            guidePath.moveTo(current.centerX, current.centerY);
            lastDot = current;
        }
    }

    // 成员变量
    private final int gridSize = 3;

    /**
     * Indexed [column][row]: createDots derives x from the first index and y from the second.
     * Elements stay null until resize runs.
     */
    private Dot dots[][] = new Dot[gridSize][gridSize];
    private float margin;            // 偏移
    private float cellSize;          // 格子大小
    private float dotRadius;         // 普通情况下的半径
    private float ringRadius;        // 动画最大的半径
    private float touchRadius;       // 触摸判定半径
    /**
     * Distance from the last dot at which the guide line reaches full opacity.
     */
    private float farRadius;         // 远点半径
    private float strokeWidth;       // 线宽
    private PathDrawer drawer;

    private Dot currentDot;
    private int size;                   // 总边长
    private int normalColor;            // 普通状态颜色
    private int errorColor;             // 错误状态颜色
    private int highlightColor;         // 高亮状态颜色

    /**
     * False also switches onDraw to the error color and makes the next ACTION_DOWN reset at once.
     */
    private boolean enabled = true;             // 是否有效触摸(点错了为无效触摸)

    /**
     * Once true, dispatchTouchEvent refuses every new gesture until clear runs.
     */
    private boolean verified = false;           // 是否验证通过

    /**
     * False during the pause before resetRunnable; a touch then is refused unless enabled is also
     * false.
     */
    private boolean readyToDraw = true;         // 是否可以开始绘制

    /**
     * Chooses handleSetPassword over checkPassword when a gesture ends.
     */
    private boolean setPassword = false;        // 是否设置手势密码

    private GestureCompleteCallback callback;

    /**
     * Bound to the looper of the thread that constructs the view; resetRunnable runs there.
     */
    private Handler handler = new Handler();

    /**
     * Ends the pause after a result: discards the pattern, rebuilds the dots and admits new
     * gestures.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            readyToDraw = true;
        }
    };

    LockFlag lockFlag = new LockFlag();

    private GestureLockListener2 listener;

    public void setGestureLockListener(GestureLockListener2 l) {
        listener = l;
    }

    public void setCallback(GestureCompleteCallback callback) {
        this.callback = callback;
    }

    public void setIsSetPwd(boolean setOrClear) {
        setPassword = setOrClear;
    }

    /**
     * 构造方法
     */
    public GestureLockView2(Context context) {
        super(context);
        // All three constructors end here, so the colors and the first PathDrawer exist before any
        // sizing; attrs is not read.
        initColors(null);
    }

    public GestureLockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(attrs);
    }

    public GestureLockView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(attrs);
    }

    /**
     * 根据坐标找到对应的圆点
     */
    private Dot findDot(float x, float y) {
        // Returns the first dot whose touch circle holds the point, stamping its coordinates, or
        // null between dots. Touch circles have radius 0.3 cell with centers one cell apart, so
        // they never overlap.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                if(dots[i][j].isTouched(x, y)) {
                    return dots[i][j].setPosition(i, j);
                }
            }
        }
        return null;
    }

    /**
     * 重新设置大小
     */
    private void resize(int newSize) {
        // Sizes come first because createDots reads margin, cellSize and dotRadius.
        computeSizes(newSize);
        createDots();
    }

    /**
     * 画背景点背景
     */
    private void drawDots(Canvas canvas) {
        // Every dot gets a base circle and a smaller highlight regardless of selection; the drawer
        // repaints selected dots afterward.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                dots[i][j].drawDot(canvas, true);
                dots[i][j].drawHighlight(canvas);
            }
        }
    }

    /**
     * 初始化颜色等成员变量
     */
    private void initColors(AttributeSet attrs) {
        normalColor = Color.parseColor("#508CEF");
        errorColor = Color.parseColor("#F74C4C");
        highlightColor = Color.parseColor("#ffffff");
        // PathDrawer reads normalColor and errorColor when built, so it is created after they are
        // set.
        drawer = new PathDrawer();
    }

    /**
     * 绘制圆点动画
     */
    private void animateDot(final Dot dot) {
        // Grows the radius from dotRadius to ringRadius and, with one reverse repeat, back again,
        // e.g. 10 to 15 to 10 px over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(dotRadius, ringRadius);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dot.radius = Float.parseFloat(animation.getAnimatedValue().toString());
                GestureLockView2.this.invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dot.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // finished is set only after both halves end; until then onTouchEvent and
                // addMiddleDot still treat the dot as unfinished.
                dot.animating = false;
                dot.finished = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 计算各种参数大小
     */
    private void computeSizes(int size) {
        // For a 300 px side: margin 50, cells 100, dot radius 10, ring 15, touch radius 30, far
        // radius 60, stroke about 3.3; dots sit at 50, 150 and 250 on each axis, centered in their
        // cells.
        margin = size / 6.0f;
        cellSize = size / 3.0f;
        dotRadius = cellSize / 10.0f; /* 半径为格子大小的1/10 */
        ringRadius = dotRadius * 1.5f; /* 半径为dotRadius的1.5倍 */
        touchRadius = cellSize * 3.0f / 10.0f; /* 触摸判定半径为格子大小的3/10 */
        farRadius = touchRadius * 2.0f; /* 远点半径为触摸判定半径的2倍 */
        strokeWidth = dotRadius / 3.0f;

        // drawer must already exist; every constructor creates it, and clear and reset replace it
        // before calling resize.
        drawer.setStrokeWidth(strokeWidth);
    }

    /**
     * 创建圆点
     */
    private void createDots() {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // New dots start with animating and finished false, which makes a rebuilt grid
                // selectable again.
                dots[i][j] = new Dot(margin + i * cellSize, margin + j * cellSize,
                        dotRadius);
            }
        }
    }

    /**
     * 复位所有圆点
     */
    private void reset() {
        // Unlike clear, re-enables touch; readyToDraw is set by the callers afterward.
        drawer = new PathDrawer();
        resize(size);
        enabled = true;
        postInvalidate();
    }

    /**
     * 校验已保存的手势密码
     */
    private void checkPassword() {
        // With no pattern saved under this key, a finished gesture gets no callback and stays
        // drawn.
        String spwd = PrefsUtil.getString(getContext(), "SPKEY_PWD_CONTENT");
        if (!TextUtils.isEmpty(spwd)) {
            if (TextUtils.equals(spwd, drawer.getPassword())) {
                if (listener != null) {
                    listener.onVerifySuccess();
                }
            } else {
                // The error display and delayed reset sit inside the listener check, so with no
                // listener a wrong pattern stays drawn in the normal color.
                if (listener != null) {
                    listener.onVerifyFailed();
                    readyToDraw = false;
                    enabled = false;
                    invalidate();
                    handler.postDelayed(resetRunnable, RESET_DELAY / 3);
                }
            }
        }
    }

    /**
     * 设置手势密码(需绘制两次且一致)
     */
    private void handleSetPassword() {
        // Each dot adds one digit, so this requires at least 4 dots. enabled stays true and
        // readyToDraw false, so touches during the one-second pause are refused.
        if (drawer.getPassword().length() < 4) {
            if (listener != null) {
                listener.onPatternTooShort();
            }
            readyToDraw = false;
            handler.postDelayed(resetRunnable, RESET_DELAY / 3);
            return;
        }
        // Written on every attempt that passes the length check, before the pattern is confirmed.
        PrefsUtil.putFlag(getContext(), "SPKEY_HAVE_PWD");
        String drawPwd = PrefsUtil.getString(getContext(), "SPKEY_DRAW_PWD_CONTENT");
        // An empty draft marks the first pass: the pattern is stored and the user must repeat it.
        if (TextUtils.isEmpty(drawPwd)) {
            PrefsUtil.putString(getContext(), "SPKEY_DRAW_PWD_CONTENT", drawer.getPassword());
            if (listener != null) {
                listener.onFirstPatternSaved();
            }
            readyToDraw = false;
            handler.postDelayed(resetRunnable, RESET_DELAY / 3);
        } else {
            // Second pass: a match sets verified, keeps the pattern drawn with no reset scheduled
            // and blocks gestures until clear; a mismatch shows the error state and resets after a
            // second, keeping the draft for the next try.
            String spwd = PrefsUtil.getString(getContext(), "SPKEY_DRAW_PWD_CONTENT");
            if (!TextUtils.isEmpty(spwd)) {
                if (TextUtils.equals(spwd, drawer.getPassword())) {
                    if (listener != null) {
                        listener.onSetSuccess();
                    }
                    verified = true;
                } else {
                    if (listener != null) {
                        listener.onPatternMismatch();
                    }
                    enabled = false;
                    invalidate();
                    readyToDraw = false;
                    handler.postDelayed(resetRunnable, RESET_DELAY / 3);
                }
            }
        }
    }

    /**
     * 按当前状态决定是否分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Decided only on ACTION_DOWN; later events of an accepted gesture pass straight through.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(!enabled) {                  // 正在显示错误状态
                // An error display can be cut short: the pending reset is cancelled and done now,
                // so this touch starts a new pattern.
                handler.removeCallbacks(resetRunnable);
                reset();
                readyToDraw = true;
            } else if(!readyToDraw || verified) {  // 如果不能画
                // Refusing ACTION_DOWN means the view receives none of the rest of this gesture.
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
        drawer.draw(canvas, enabled);
    }

    /**
     * 测量View大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square using the smaller side, so onSizeChanged can take the width as the side
        // length.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    /**
     * 大小变化时会调用这个函数
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.size = w;
        resize(size);
    }

    /**
     * 处理触摸事件 (如果不处理，后面的ACTION_MOVE不会在dispatchEvent函数中分发)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        // Hit-tested on every event, so sliding onto a dot selects it without a separate
        // ACTION_DOWN there.
        currentDot = findDot(x, y);

        if (currentDot != null && !currentDot.animating && !currentDot.finished) {
            animateDot(currentDot);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press between dots starts nothing; the path then begins with the first dot
                // reached while moving.
                if(currentDot != null && !currentDot.finished) {
                    drawer.startPath(currentDot);
                }

                if (setPassword) {
                    if (listener != null)
                        listener.onDrawStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(currentDot != null && !currentDot.finished) {
                    // lastDot null means this drawer has no dot yet.
                    if(drawer.lastDot == null) {
                        drawer.startPath(currentDot);
                    } else {
                        drawer.extendPath(currentDot);
                    }
                }

                if(drawer.lastDot != null) {
                    drawer.setGuidePoint(x, y);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The loose guide line is dropped when the finger lifts.
                drawer.guidePath.reset();
                // A dot under the finger at release joins the pattern.
                if(currentDot != null && !currentDot.finished) {
                    drawer.extendPath(currentDot);
                    invalidate();
                }

                // A gesture that touched no dot yields an empty password and is ignored.
                if (drawer.getPassword() != null && drawer.getPassword().length() > 0) {
                    if (setPassword) {
                        handleSetPassword();
                    } else {
                        // 检查密码是否正确
                        checkPassword();
                    }
                }
                break;
        }
        return true;
    }
}
