/*
 * Chooses how a square view sizes itself: type 1 gives a ScaledSizer, type 2 a DensityAwareSizer
 * and any other type a DefaultSizer, each built with the given ratio. createFromAttributes reads
 * type and ratio from the view's XML attributes, then delegates to createCalculator.
 */
package com.zenlelor.library.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import music.audio.effect.equalizer.R;

public class SquareFactory {
  /**
   * Takes the parent's measure specs and returns the width and height specs to measure with.
   */
  public interface SizeCalculator {
    int[] calculate(int widthMeasureSpec, int heightMeasureSpec);
  }

  public static SizeCalculator createCalculator(int type, float ratio) {
    if (type == 1) {
      return new ScaledSizer(ratio);
    } else if (type == 2) {
      return new DensityAwareSizer(ratio);
    } else {
      return new DefaultSizer(ratio);
    }
  }

  /**
   * With null attrs, the result is DefaultSizer with ratio 1.
   */
  public static SizeCalculator createFromAttributes(Context context, AttributeSet attrs) {
    int type = 0;
    float ratio = 1;
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
      type = a.getInt(R.styleable.SquareView_squareType, 0);
      // Missing attributes default to type 0 and ratio 1, which leads to DefaultSizer.
      ratio = a.getFloat(R.styleable.SquareView_squareRatio, 1);
      a.recycle();
    }
    return createCalculator(type, ratio);
  }
}
