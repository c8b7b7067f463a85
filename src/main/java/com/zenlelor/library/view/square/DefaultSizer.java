/*
 * Turns the offered width into two exact measure specs: the width stays as given and the height is
 * the width times a positive ratio.
 */
package com.zenlelor.library.view.square;

import android.view.View;

/**
 * Keeps the given width and makes the height width × ratio.
 */
public class DefaultSizer implements SquareFactory.SizeCalculator {
    private final float ratio;

    public DefaultSizer(float ratio) {
        // A ratio of zero or below becomes 1.
        this.ratio = ratio > 0 ? ratio : 1;
    }

    @Override
    public int[] calculate(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 and ratio 0.5 give EXACTLY 300 by EXACTLY 150; the cast drops any
        // fraction.
        return new int[]{
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY)
        };
    }
}
