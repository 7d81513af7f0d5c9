package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenralor.stay.study.cdictionary.voice.FontCache;

/**
 * 田字格：方框加虚线十字，汉字以楷体居中
 */
public class ZcTianZiView extends TextView {
    private Paint borderPaint;
    private Paint crossPaint;

    public ZcTianZiView(Context context) {
        super(context);
        init(context);
    }

    public ZcTianZiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZcTianZiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setTypeface(FontCache.getTypeface(context, 1));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFE05A47);
        borderPaint.setStrokeWidth(2);
        crossPaint = new Paint(borderPaint);
        crossPaint.setStrokeWidth(1);
        crossPaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
    }

    public void setHanziText(String text) {
        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square: the height follows the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawLine(w / 2f, 0, w / 2f, h, crossPaint);
        canvas.drawLine(0, h / 2f, w, h / 2f, crossPaint);
        canvas.drawRect(1, 1, w - 1, h - 1, borderPaint);
        super.onDraw(canvas);
    }
}
