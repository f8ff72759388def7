/*
 * Draws a 3 by 3 grid of dots and records the order in which a finger crosses them. It turns that
 * order into a digit string, which is either checked against a stored pattern or saved and then
 * confirmed as a new one, depending on preference flags. Touch events pass through
 * dispatchTouchEvent, which can refuse a gesture, and then onTouchEvent, which hit-tests the cells
 * and feeds PathTracker. onDraw paints the cells and then the tracker's path and live line. Cells
 * are built from the view's width in onSizeChanged, and after each result a Handler posts a reset
 * that rebuilds tracker and cells and re-enables touch.
 */
package com.selrinor.da.nui.jsbridge;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashSet;

/**
 * @describe 功能：手势锁屏
 */
public class GestureLockView extends View {

    private static final String TAG = "GestureLockView";
    /**
     * The digit formula in getPassword gives single digits, and addMidCell's midpoint logic finds
     * one cell between two cells two steps apart, both for a 3 by 3 grid.
     */
    private final int gridSize = 3;// 默认3*3

    private GestureLockListener listener;
    /**
     * Indexed [i][j] with i along x and j along y; entries are null until createCells runs, and
     * all of them are replaced on every resize or reset.
     */
    private Cell[][] cells = new Cell[gridSize][gridSize];
    /**
     * False while a wrong pattern is shown: drawTrack then uses the error paints, and the next
     * down-touch clears the grid at once.
     */
    private boolean isNormal = true;  // 是否恢复状态
    /**
     * Set once a new pattern is confirmed; while true, dispatchTouchEvent refuses every new
     * gesture until reset() clears it.
     */
    private boolean pwdSetDone = false;
    private float cellSpacing; // 相邻圆点边隙
    private float cellRadius;// 圆点半径
    private float cellOffset; // 偏移量
    private float ringRadius;//圆环半径
    private float touchRadius; // 判断触摸区域
    /**
     * Distance from the last cell at which the live line reaches full opacity; see drawTrack.
     */
    private float touchRadiusMax;
    private PathTracker pathTracker;
    private Cell selectedCell;
    /**
     * Read once from preferences at construction; it only decides whether onTouchDown is reported.
     */
    private boolean isRevising;
    private int normalColor; // 普通状态颜色
    private int wrongColor; // 错误状态颜色
    private int fillColor; // 中心填充颜色
    private float strokeWidth;
    private int width;
    private GestureCallback callback;
    /**
     * Cleared while a result is shown and a reset is pending, so down-touches are refused until
     * resetRunnable runs.
     */
    private boolean canTouch = true;
    /**
     * Created on the constructing thread, so delayed resets run on that thread's looper.
     */
    private Handler handler = new Handler();
    private static final int ANIMATION_DURATION = 150;
    private static final int CLEAR_DELAY_MS = 3000;
    /**
     * Posted 1000 ms after each result; restoring canTouch here ends the lock-out that began when
     * the result was shown.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetPattern();
            canTouch = true;
        }
    };

    public GestureLockView(Context context) {
        super(context);
        // initColors must run first because it also builds the PathTracker, whose paints copy the
        // colors.
        initColors(null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(attrs);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(attrs);
    }

    /**
     * 通过移动的xy坐标获得选择的cell，返回null表示未选中
     */
    private Cell getCellAt(float x, float y) {
        // Returns the first cell whose touch circle holds the point and stamps its grid index on
        // the way, so the tracker can compare rows and columns. Touch circles have a radius of 0.3
        // spacing, so they never overlap.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                if (cells[i][j].isHit(x, y)) {
                    return cells[i][j].setIndex(i, j);
                }
            }
        }
        return null;
    }

    private void updateSize(int width) {
        // Sizes must come first because Cell's constructor takes cellRadius; rebuilding the cells
        // also discards their selected and visited flags.
        computeSizes(width);
        createCells();
    }

    private void drawCells(Canvas canvas) {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // Each cell gets its colored disc and then a white disc 2 px smaller, which leaves
                // a thin ring; drawTrack later repaints the selected cells solid.
                cells[i][j].draw(canvas, true);
                cells[i][j].drawInner(canvas);
            }
        }
    }

    private void initColors(AttributeSet attrs) {
        normalColor = Color.parseColor("#508CEF");
        wrongColor = Color.parseColor("#F74C4C");
        fillColor = Color.parseColor("#FFFFFF");
        // Built here, after the colors are set, because its paints copy normalColor and wrongColor
        // when constructed.
        pathTracker = new PathTracker();
        isRevising = PrefsUtil.getBoolean(getContext(), "SPKEY_REVISE_PWD");
    }

    /**
     * 动画
     */
    private void startAnimation(final Cell cell) {
        // Grows the cell's radius to the ring radius and, with one reversed repeat, shrinks it
        // back, taking 2 × 150 ms in all.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(cellRadius, ringRadius);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat(animation.getAnimatedValue().toString());
                cell.radius = value;
                invalidate();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While selected is true, onTouchEvent starts no second animation on the same
                // cell.
                cell.selected = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cell.selected = false;
                // A cell counts as visited only after the animation ends, so for about 300 ms a
                // just-touched cell can still reach startTrack or extendTrack again; the
                // LinkedHashSet then keeps only its first position.
                cell.visited = true;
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

    private void computeSizes(int side) {
        // For a 300 px side: offset 50, spacing 100, dot radius 10, ring 15, touch radius 30,
        // full-opacity distance 60 and stroke about 3.3, so centres sit at 50, 150 and 250.
        cellOffset = side / (2 * (float) gridSize);
        cellSpacing = side / (float) gridSize;
        cellRadius = cellSpacing / 10;
        ringRadius = cellRadius * 1.5f;
        touchRadius = 3f * cellSpacing / 10;
        touchRadiusMax = touchRadius * 2;
        strokeWidth = cellRadius / 3;
        pathTracker.setStrokeWidths(strokeWidth);
    }

    private void createCells() {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                float x = i * cellSpacing + cellOffset;
                float y = j * cellSpacing + cellOffset;
                cells[i][j] = new Cell(x, y, cellRadius);
            }
        }
    }

    /**
     * 轨迹追踪帮助类
     */
    private class PathTracker {
        /**
         * Insertion order is the drawing order, which getPassword turns into digits; adding the
         * same Cell object again keeps its first position.
         */
        LinkedHashSet<Cell> selectedCells = new LinkedHashSet<>(); // 选中的圓点
        /**
         * Fixed segments joining the chosen cells.
         */
        Path path = new Path(); // 路径
        /**
         * The segment from the last chosen cell to the finger, rebuilt on each move.
         */
        Path linePath = new Path();
        private Paint paint = new Paint();
        private Paint linePaint;
        private Paint errorPaint;
        /**
         * Null until the first cell is chosen; onTouchEvent uses this to choose between startTrack
         * and extendTrack.
         */
        Cell lastCell;
        Cell tempCell;

        public PathTracker() {
            paint.setColor(normalColor);
            paint.setStyle(Paint.Style.STROKE);

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(argbOf(1f));
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);

            errorPaint = new Paint();
            errorPaint.setColor(wrongColor);
            errorPaint.setStyle(Paint.Style.STROKE);
        }

        private int argbOf(float alpha) {
            // Maps alpha 0..1 onto 0..255 over the normal color's RGB, so 1 gives fully opaque
            // 255.
            int a = (int) (2.55f * 100 * alpha);
            int r = Color.red(normalColor);
            int g = Color.green(normalColor);
            int b = Color.blue(normalColor);
            return Color.argb(a, r, g, b);
        }

        /**
         * When the new cell is two steps from the last one in the same row, the same column or
         * along a diagonal, the cell between them is added first because the finger crosses it.
         * For example, going from (0,0) to (2,2) adds (1,1), while (0,0) to (2,1) matches no
         * branch and adds nothing.
         */
        private void addMidCell(Cell cell) {
            // With no lastCell both ends are the new cell, so no branch matches.
            int currentRow = lastCell == null ? cell.row : lastCell.row;
            int targetRow = cell.row;
            int currentCol = lastCell == null ? cell.column : lastCell.column;
            int targetCol = cell.column;

            if (Math.abs(currentRow - targetRow) == 2 && currentCol == targetCol) {
                if (!cells[(currentRow + targetRow) / 2][currentCol].visited) {
                    startAnimation(cells[(currentRow + targetRow) / 2][currentCol]);
                    // setIndex is needed because getCellAt may never have stamped the middle
                    // cell's row and column, and getPassword reads them.
                    selectedCells.add(cells[(currentRow + targetRow) / 2][currentCol].setIndex((currentRow + targetRow) / 2, currentCol));
                }

            } else if (Math.abs(currentCol - targetCol) == 2 && currentRow == targetRow) {
                if (!cells[currentRow][(currentCol + targetCol) / 2].visited) {
                    startAnimation(cells[currentRow][(currentCol + targetCol) / 2]);
                    selectedCells.add(cells[currentRow][(currentCol + targetCol) / 2].setIndex(currentRow, (currentCol + targetCol) / 2));
                }

            } else if (Math.abs(currentRow - targetRow) == 2 && Math.abs(currentCol - targetCol) == 2) {
                if (!cells[(currentRow + targetRow) / 2][(currentCol + targetCol) / 2].visited) {
                    startAnimation(cells[(currentRow + targetRow) / 2][(currentCol + targetCol) / 2]);
                    selectedCells.add(cells[(currentRow + targetRow) / 2][(currentCol + targetCol) / 2].setIndex((currentRow + targetRow) / 2, (currentCol + targetCol) / 2));
                }

            }
        }

        public void clear() {
            selectedCells.clear();
        }

        public void setStrokeWidths(float width) {
            // All three paints share one stroke width, so the path, the error path and the live
            // line match.
            paint.setStrokeWidth(width);
            errorPaint.setStrokeWidth(width);
            linePaint.setStrokeWidth(width);
        }

        public void updateLine(float x, float y) {
            linePath.reset();
            linePath.moveTo(lastCell.x, lastCell.y);
            linePath.lineTo(x, y);
            // tempCell only records the finger position, so drawTrack can measure its distance
            // from lastCell.
            tempCell = new Cell(x, y, 0);
        }

        public void drawTrack(Canvas canvas, boolean status) {
            // Selected cells are drawn as solid discs over the white centres laid down by
            // drawCells, in the normal or the error color.
            if (status) {
                canvas.drawPath(path, paint);
                for (Cell cell : selectedCells) {
                    cell.draw(canvas, status);
                }
            } else {
                canvas.drawPath(path, errorPaint);
                for (Cell cell : selectedCells) {
                    cell.draw(canvas, status);
                }
            }

            float alpha = 1f;
            // The live line fades in as the finger leaves the last cell: with a touch radius of 30
            // it is invisible within 30 px, half opaque at 45 px ((45 − 30) / 30) and fully opaque
            // from 60 px.
            if (tempCell != null) {
                float distance = tempCell.distanceTo(lastCell);
                if (distance > touchRadiusMax) {
                    alpha = 1f;
                } else if (distance >= touchRadius) {
                    alpha = (distance - touchRadius) * 1f / touchRadius;
                } else {
                    alpha = 0f;
                }
            }

            linePaint.setColor(argbOf(alpha));
            canvas.drawPath(linePath, linePaint);
        }

        public void startTrack(Cell cell) {
            path.reset();
            path.moveTo(cell.x, cell.y);
            // Replaces the set, dropping any earlier cells; addMidCell runs before lastCell is
            // replaced, so it sees the previous cell, or none on a fresh tracker.
            selectedCells = new LinkedHashSet<>();
            addMidCell(cell);
            selectedCells.add(cell);
            linePath.reset();
            linePath.moveTo(cell.x, cell.y);
            lastCell = cell;

        }

        public String getPassword() { //获取密码
            StringBuilder password = new StringBuilder();
            for (Cell cell : selectedCells) {
                // Digits follow the grid left to right, then top to bottom: (0,0) gives 1, (2,0)
                // gives 3, (0,1) gives 4 and (2,2) gives 9, so each cell adds exactly one digit.
                password.append(1 + cell.row + cell.column * gridSize);
            }
            return password.toString();
        }

        public void extendTrack(Cell cell) {
            // Order matters here. The fixed path gets the new segment, the skipped middle cell is
            // added before the target so the digits keep crossing order, and lastCell moves last
            // because addMidCell reads the old one.
            path.lineTo(cell.x, cell.y);
            addMidCell(cell);
            selectedCells.add(cell);
            linePath.reset();
            linePath.moveTo(cell.x, cell.y);
            lastCell = cell;
        }


    }

    public class LockState {
        private boolean flag;

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public boolean getFlag() {
            return this.flag;
        }
    }

    LockState state = new LockState();

    /**
     * 九宫格圆点
     */
    public class Cell {

        /**
         * Centre in view pixels; radius changes while startAnimation runs.
         */
        float x;
        float y;
        float radius; //悬浮时圆环
        boolean selected;
        boolean visited;
        /**
         * Set through setIndex, which getCellAt and addMidCell call before a cell joins the track.
         */
        int row;
        int column;
        Paint innerPaint; // 圆心
        Paint normalPaint;
        Paint errorPaint;


        public Cell(float x, float y, float r) {
            this.x = x;
            this.y = y;
            this.radius = r;
            normalPaint = new Paint();
            normalPaint.setColor(normalColor);
            normalPaint.setAntiAlias(true);
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            errorPaint = new Paint();
            errorPaint.setColor(wrongColor);
            errorPaint.setAntiAlias(true);
            errorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            innerPaint = new Paint();
            innerPaint.setColor(fillColor);
            innerPaint.setAntiAlias(true);
            innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        public float distanceTo(Cell cell) {
            return (float) Math.sqrt((x - cell.x) * (x - cell.x) + (y - cell.y) * (y - cell.y));
        }

        public Cell setIndex(int r, int c) {
            row = r;
            column = c;
            return this;
        }

        public void drawInner(Canvas canvas) {
            // Because it uses the animated radius, the white centre grows and shrinks with the
            // outer disc.
            canvas.drawCircle(x, y, radius - 2, innerPaint);
        }

        public void draw(Canvas canvas, boolean status) {
            canvas.drawCircle(x, y, radius, status ? normalPaint : errorPaint);
        }

        public boolean isHit(float mx, float my) {
            // Compares squared distances to avoid a square root; the touch circle (30% of spacing)
            // is wider than the drawn dot (10%).
            return (mx - x) * (mx - x) + (y - my) * (y - my) <= touchRadius * touchRadius;
        }
    }

    private void resetPattern() {
        // A new tracker and new cells clear the path, the selected set and every visited flag,
        // while the width saved in onSizeChanged keeps the geometry.
        pathTracker = new PathTracker();
        updateSize(width);
        isNormal = true;
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is filtered. While a wrong pattern is shown, touching clears it at
        // once and cancels the pending reset; otherwise a gesture goes through only when touch is
        // enabled and no new pattern is confirmed. Returning false on a down event means Android
        // delivers nothing more of that gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isNormal) {
                handler.removeCallbacks(resetRunnable);
                resetPattern();
                canTouch = true;
            } else if (canTouch && !pwdSetDone) {
            } else {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 密码验证
     */
    private void verifyPassword() {
        // The stored pattern is a digit string compared as text with the one just drawn; when
        // nothing is stored, nothing happens.
        String pwdContent = PrefsUtil.getString(getContext(), "SPKEY_PWD_CONTENT");
        if (!TextUtils.isEmpty(pwdContent)) {
            if (TextUtils.equals(pwdContent, pathTracker.getPassword())) {
                // The result colors, the lock-out and the 1000 ms reset are applied only when a
                // listener is set.
                if (listener != null) {
                    listener.onVerifySuccess();
                    canTouch = false;
                    isNormal = true;
                    invalidate();  // 刷新视图重新绘画
                    handler.postDelayed(resetRunnable, 1000);
                }
            } else {
                if (listener != null) {
                    listener.onVerifyFailure();
                    canTouch = false;
                    isNormal = false;
                    invalidate();
                    handler.postDelayed(resetRunnable, 1000);
                }
            }
        }
    }

    /**
     * 密码修改
     */
    private void handleRevise() {
        // The string has one digit per cell, so this requires at least four cells.
        if (pathTracker.getPassword().length() >= 4) {
            // When this flag is false, this pass is the first entry: the pattern is stored as
            // pending and the flag is set, so the next pass becomes the confirmation.
            boolean isFirst = PrefsUtil.getBoolean(getContext(), "SPKEY_IS_REVISE_PWD"); //是否已设置过一次手势密码
            Log.d("===", isFirst + "+++");
            if (!isFirst) { //第一次设置手势密码
                PrefsUtil.putString(getContext(), "SPKEY_NEW_PWD_CONTENT", pathTracker.getPassword());
                PrefsUtil.putBoolean(getContext(), "SPKEY_IS_REVISE_PWD", true);
                if (listener != null) {
                    listener.onFirstPasswordSet();
                }
                canTouch = false;
                handler.postDelayed(resetRunnable, 1000);
            } else { //第二次设置手势密码
                String newPwdContent = PrefsUtil.getString(getContext(), "SPKEY_NEW_PWD_CONTENT");
                if (!TextUtils.isEmpty(newPwdContent)) {
                    // On a match no reset is scheduled, so pwdSetDone stays true, blocks new
                    // gestures and makes notifyResult report success until reset().
                    if (TextUtils.equals(newPwdContent, pathTracker.getPassword())) {
                        if (listener != null) {
                            listener.onReviseSuccess();
                        }
                        pwdSetDone = true;
                    } else {
                        if (listener != null) {
                            listener.onReviseFailure();
                        }
                        // On a mismatch the pending pattern and the flag stay stored, so the next
                        // pass is compared against the same first entry.
                        isNormal = false;
                        invalidate();
                        canTouch = false;
                        handler.postDelayed(resetRunnable, 1000);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onPasswordTooShort();
            }
            // Too short: nothing is stored, and the grid clears after 1000 ms.
            canTouch = false;
            handler.postDelayed(resetRunnable, 1000);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        pathTracker = new PathTracker();
        updateSize(width);
        // isNormal is left false, so the next down-touch goes through dispatchTouchEvent's
        // clearing branch, which rebuilds the grid again and re-enables touch.
        isNormal = false;
        pwdSetDone = false;
        postInvalidate();
    }

    /**
     * 密码结果通知
     */
    public void notifyResult() {
        // Reports only whether a confirmation has matched since the last reset(); no stored values
        // are read.
        if (pwdSetDone) {
            if (listener != null) {
                listener.onSetSuccess();
            }
        } else {
            if (listener != null) {
                listener.onSetFailure();
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
        // Cells first, then the track, so the selected cells and the path paint over the plain
        // dots.
        pathTracker.drawTrack(canvas, isNormal);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Shrinks the view to a square of the smaller side, so a grid computed from the width
        // alone also fits vertically.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        // Only w is used, since onMeasure has already made the view square.
        updateSize(w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = true;
        float mx = event.getX();
        float my = event.getY();
        // Every event, down and up included, is hit-tested, and a newly reached cell starts its
        // grow-and-shrink animation.
        selectedCell = getCellAt(mx, my);
        if (selectedCell != null && !selectedCell.selected && !selectedCell.visited) {
            startAnimation(selectedCell);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down-touch outside every cell starts no track; the first move onto a cell then
                // starts one through the lastCell == null check.
                if (selectedCell != null && !selectedCell.visited) {
                    pathTracker.startTrack(selectedCell);
                }
                if (isRevising) {
                    if (listener != null) {
                        listener.onTouchDown();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedCell != null) {
                    if (!selectedCell.visited) {
                        if (pathTracker.lastCell == null) {
                            pathTracker.startTrack(selectedCell);
                        } else {
                            pathTracker.extendTrack(selectedCell);
                        }
                    }
                }
                // The live line needs a start cell, so it is drawn only once a track exists.
                if (pathTracker.lastCell != null) {
                    pathTracker.updateLine(mx, my);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the live line first leaves only the fixed segments in the finished
                // pattern.
                pathTracker.linePath.reset(); // 清空跟随手指的连线
                // The cell under the lifted finger is added if its animation has not yet ended;
                // the set drops a repeat.
                if (selectedCell != null && !selectedCell.visited) {
                    pathTracker.extendTrack(selectedCell);
                    invalidate();
                }
                if (pathTracker.getPassword() != null && pathTracker.getPassword().length() > 0) {
                    // This flag chooses the mode: when set, the gesture enters or confirms a new
                    // pattern; otherwise it is checked against the stored one.
                    if (PrefsUtil.getBoolean(getContext(), "SPKEY_IS_PROOF_SUCCESS")) {
                        handleRevise();
                    } else {
                        verifyPassword();
                    }
                }
                break;
            default:
                break;
        }
        return handle;
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public void setGestureLockListener(GestureLockListener listener) {
        this.listener = listener;
    }

    public interface GestureCallback {

        void onComplete(String newPwd, LockState state);
    }
}
