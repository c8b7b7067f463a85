/*
 * Draws one colour as a rounded rectangle inside the padding. It first fills the whole area grey,
 * then draws the colour inset by one dp, which leaves a one-dp grey ring around it. The colour
 * starts as opaque black, and setColor redraws.
 */
package com.zenlelor.library.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import util.DpUtil;

/**
 * A rounded swatch of one colour with a thin grey border.
 */
public class ColorPanelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int border;
    private int color = 0xFF000000;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border = DpUtil.dpToPx(context, 1);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The corner radius is four border widths, about 4 dp, and the inner rect uses the same
        // radius.
        float radius = border * 4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF9E9E9E);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Because the grey fills the whole rect, a translucent colour shows grey through its
        // middle too.
        rect.inset(border, border);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
