/*
 * Button that paints a rounded, semi-transparent white bar whose width follows progress over max.
 * The bar is drawn before the button's own content, so the text stays on top.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.selrinor.gameutil.R;

// 带进度背景的按钮
public class ProgressButton extends AppCompatButton {

    private Paint paint;

    private long progress;//当前进度

    private long max = 100;//最大值

    // 布尔值：是否显示进度条
    private boolean progressEnable = true; // 默认 显示进度条

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.shape_guide_button);

        paint = new Paint();
        paint.setColor(Color.parseColor("#80ffffff"));
        paint.setAntiAlias(true);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (progressEnable) {
            //控制画多少
            int render = (int) (progress * 1.0f / max * getMeasuredWidth() + 0.5f);
            int bottom = getHeight();
            float radius = 10;
            //oval 指定的圆角矩形
            RectF oval = new RectF();
            oval.top = oval.left = 0;
            oval.right = render;
            oval.bottom = bottom;
            canvas.drawRoundRect(oval, radius, radius, paint);
        }
        super.onDraw(canvas);
    }

    // 是否显示进度条
    public void setIsProgressEnable(boolean isProgressEnable){
        progressEnable = isProgressEnable;
    }

    //设置最大值
    public void setMax(long max) {
        // setMax and setIsProgressEnable do not invalidate, so their effect shows at the next
        // redraw, such as the one setProgress triggers.
        this.max = max;
    }

    //设置当前进度
    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }
}
