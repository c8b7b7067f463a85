/*
 * Sizes a view as an exact square whose side is the smaller offered size times a positive ratio.
 */
package com.zenlelor.library.view.square;

import android.view.View;

/**
 * A square of the smaller given side, scaled by the ratio.
 */
public class ScaledSizer implements SquareFactory.SizeCalculator {
    private final float ratio;

    public ScaledSizer(float ratio) {
        // A ratio of zero or below becomes 1.
        this.ratio = ratio > 0 ? ratio : 1;
    }

    @Override
    public int[] calculate(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 400, height 300 and ratio 0.5 give a side of 150; the cast drops any fraction.
        int side = (int) (Math.min(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec)) * ratio);
        int spec = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY);
        return new int[]{spec, spec};
    }
}
