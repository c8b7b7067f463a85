package com.zenlelor.library.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import music.audio.effect.equalizer.R;

public class SquareFactory {
  public interface SizeCalculator {
    int[] calculate(int widthMeasureSpec, int heightMeasureSpec);
  }

  /**
   * Type 1 gives ScaledSizer, 2 gives DensityAwareSizer, and any other value gives DefaultSizer.
   */
  public static SizeCalculator createCalculator(int type, float min) {
    if (type == 1) {
      return new ScaledSizer(min);
    } else if (type == 2) {
      return new DensityAwareSizer(min);
    } else {
      return new DefaultSizer(min);
    }
  }

  /**
   * With null attrs, the result is DefaultSizer with min 1.
   */
  public static SizeCalculator createFromAttributes(Context context, AttributeSet attrs) {
    int type = 0;
    float min = 1;
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
      type = a.getInt(R.styleable.SquareView_squareType, 0);
      min = a.getFloat(R.styleable.SquareView_squareRatio, 1);
      a.recycle();
    }
    return createCalculator(type, min);
  }
}
