/*
 * Draws the colours of an EdgeEntity list as equal vertical stripes, left to right in list order.
 * The stripes are clipped to a pill shape whose corner radius is half the padded height.
 * setPreviewColors copies the colours into an int array and asks for a redraw, and onDraw only
 * reads that array.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.List;

/**
 * A preview of the edge-lighting colours: a rounded bar of equal stripes, one per colour.
 */
public class EdgeLightColorPreView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clip = new Path();
    private int[] colors = new int[0];

    public EdgeLightColorPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewColors(List<EdgeEntity> edges) {
        // A null list gives an empty array, which draws nothing inside the clip.
        colors = new int[edges == null ? 0 : edges.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = edges.get(i).getColor();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = rect.height() / 2;
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        // Math.max keeps an empty array from dividing by zero; e.g. width 300 with 3 colours gives
        // stripes 100 wide.
        float stripe = rect.width() / Math.max(1, colors.length);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(rect.left + stripe * i, rect.top, rect.left + stripe * (i + 1), rect.bottom, paint);
        }
        canvas.restoreToCount(save);
    }
}
