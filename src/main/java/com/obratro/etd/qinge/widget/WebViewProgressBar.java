/*
 * Draws a thin horizontal bar whose length follows a percentage set through setProgress, which
 * stores the value and requests a redraw.
 */
package com.obratro.etd.qinge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * WebView的进度指示器
 *
 */
public class WebViewProgressBar extends View {
    private static final int HEIGHT = 5;
    /**
     * Percent of the view width, read as 0 to 100 by onDraw; starts at 1.
     */
    private int progress = 1;
    private Paint paint;

    private static final int[] colors = {};

    public WebViewProgressBar(Context context) {
        super(context);
        initPaint(context);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(android.R.color.tab_indicator_text));
    }

    public void setProgress(int newProgress) {
        progress = newProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math: a 1080-pixel width at 37 gives 1080*37/100 = 399 pixels; the paint strokes
        // the rectangle's outline 5 pixels wide rather than filling it.
        canvas.drawRect(0, 0, getWidth() * progress / 100, HEIGHT, paint);
    }
}
