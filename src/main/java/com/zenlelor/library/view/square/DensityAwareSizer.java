/*
 * Sizes a square view from the smaller side of the two measure specs, scaled by a ratio that
 * depends on that side's size in dp, and returns EXACTLY specs of equal size for width and height.
 */
package com.zenlelor.library.view.square;

import android.app.Application;
import android.view.View;

import util.AppHolder;
import util.DpUtil;

public class DensityAwareSizer implements SquareFactory.SizeCalculator {
    private float ratio;

    public DensityAwareSizer(float ratio) {
        // Zero or negative ratios fall back to 1.
        this.ratio = ratio > 0 ? ratio : 1;
    }

    @Override public int[] calculate(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedWidth = Math.min(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));

        final Application application = AppHolder.getInstance().getApplication();
        // Below 240 dp the ratio is 0.95, from 240 to 299 dp it is 0.80, otherwise the constructor
        // ratio applies. Example: if 600 px converts to 200 dp, each side becomes (int)(600 *
        // 0.95) = 570 px.
        int sizeDp = (int) DpUtil.pxToDp(application, suggestedWidth);
        
        float adjustedRatio = this.ratio;
        
        // 换算后的尺寸较小时使用固定比例
        if (sizeDp < 240) {
            adjustedRatio = 0.95f;
        } else if (sizeDp < 300) {
            adjustedRatio = 0.80f;
        }
        
        int width = (int) (suggestedWidth * adjustedRatio);
        int height = (int) (suggestedWidth * adjustedRatio);
        
        return new int[] {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        };
    }
}
