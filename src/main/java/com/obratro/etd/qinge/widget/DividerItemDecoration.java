/*
 * Reserves SIZE pixels below each row through getItemOffsets, then paints a rectangle of that
 * height into the gap in onDraw, from the list's left padding to its width minus the right
 * padding, in the colour read once in the constructor.
 */
package com.obratro.etd.qinge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obratro.etd.qinge.Theme;

/**
 * A 1px line below every row of a vertical RecyclerView list (every caller passes
 * LinearLayoutManager.VERTICAL as orientation).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SIZE = 1;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        paint.setColor(context.getResources().getColor(Theme.colorRes_light2));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, SIZE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // A child's bottom excludes the offset, so the line fills exactly the reserved gap;
            // only children currently attached are drawn.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, paint);
        }
    }
}
