// This project's small stand-in for AndroidCharts' LineView (com.dacer.androidcharts): the library is not served.
package com.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** A line chart: each series is a polyline in its colour, drawn over the bottom labels. */
public class LineView extends View {

    private static final int DEFAULT_COLOR = Color.DKGRAY;

    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
    private Integer[] colors = new Integer[0];

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Colour of series i is colors[i]; a null or missing one keeps the default colour. */
    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        requestLayout();
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + (int) (240 * density), widthMeasureSpec);
        int height = resolveSize((int) (160 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 16 * density;
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        float textY = bottom;
        float chartTop = getPaddingTop() + pad;
        float chartBottom = bottom - textPaint.getTextSize() - pad / 2;

        int points = bottomTextList.size();
        for (ArrayList<Integer> data : dataLists) {
            points = Math.max(points, data.size());
        }
        if (points == 0) {
            return;
        }

        // Bottom labels, one under each point.
        for (int i = 0; i < bottomTextList.size(); i++) {
            canvas.drawText(bottomTextList.get(i), xOf(i, points, left, right), textY, textPaint);
        }

        // Values are scaled between 0 (or the least, if negative) and the greatest.
        int min = 0;
        int max = 0;
        for (ArrayList<Integer> data : dataLists) {
            for (Integer v : data) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        float range = max == min ? 1 : max - min;

        for (int s = 0; s < dataLists.size(); s++) {
            ArrayList<Integer> data = dataLists.get(s);
            Integer color = s < colors.length ? colors[s] : null;
            linePaint.setColor(color != null ? color : DEFAULT_COLOR);
            float prevX = 0;
            float prevY = 0;
            for (int i = 0; i < data.size(); i++) {
                float x = xOf(i, points, left, right);
                float y = chartBottom - (data.get(i) - min) / range * (chartBottom - chartTop);
                if (i > 0) {
                    canvas.drawLine(prevX, prevY, x, y, linePaint);
                }
                canvas.drawCircle(x, y, 3 * density, linePaint);
                prevX = x;
                prevY = y;
            }
        }
    }

    private static float xOf(int i, int points, float left, float right) {
        if (points == 1) {
            return (left + right) / 2;
        }
        return left + i * (right - left) / (points - 1);
    }
}
