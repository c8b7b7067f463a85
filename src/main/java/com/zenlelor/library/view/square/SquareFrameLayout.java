package com.zenlelor.library.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose size a SquareFactory.SizeCalculator sets from the offered width and height
 * (from the SquareView attributes, or given through setSquare).
 */
public class SquareFrameLayout extends FrameLayout {
    private SquareFactory.SizeCalculator square;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        square = SquareFactory.createFromAttributes(context, attrs);
    }

    public void setSquare(SquareFactory.SizeCalculator square) {
        this.square = square;
        requestLayout();
    }

    /**
     * The calculator gets the offered sizes in px (a height that nothing bounds counts as
     * unlimited, a width the height) and returns the measure specs to lay out with.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(Integer.MAX_VALUE);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int[] specs = square.calculate(width, height);
        super.onMeasure(specs[0], specs[1]);
    }
}
