/*
 * Dial widget that reads its size, drawables, colors and type from XML, lets the current theme
 * override drawables and colors, and hands drawing, measuring, sizing and touch to a
 * RotateRenderer picked by theme name. It owns the progress listener, the progress toast and the
 * progress animator, which renderers reach through its getters. Progress itself lives in the
 * renderer, so getProgress and the animator read and write it there. setStyleType rebuilds the
 * renderer for a new theme and carries progress and the tips settings across; any other renderer
 * swap must do the same or the dial starts again at 0.
 */
package com.zenlelor.library.view.rotate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.support.annotation.Keep;

import music.audio.effect.equalizer.R;
import rotation.ImageRotateRenderer;
import rotation.RingRotateRenderer;
import rotation.ThemeListener;
import app.theme.Theme;
import app.theme.ThemeApplier;
import tips.ThemeAware;
import app.util.CustomToast;
import util.AppHolder;

public class RotateView extends View {
  protected int ringSize;
  protected int strokeWidth;
  protected Drawable primaryDrawable;
  protected int primaryColor;
  protected int secondaryColor;
  protected int accentColor;
  protected Drawable secondaryDrawable;
  private RotateRenderer renderer;
  private ThemeListener listener;
  /**
   * Read by showToast and setStyleType; 1 selects the positioned toast and accent text color.
   */
  private int rotateType;
  /**
   * Held so a running animation can be cancelled before a new target is set.
   */
  private ObjectAnimator progressAnimator;
  /**
   * Built from the application context rather than this view's context; renderers show and hide it
   * through getCustomToast.
   */
  private final CustomToast customToast;

  public RotateView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attribute indices follow R.styleable.RotateView. If missing, ring size defaults to 10 px and
    // stroke width to 6 px.
    TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.RotateView);
    if (a != null) {
      ringSize = a.getDimensionPixelSize(R.styleable.RotateView_ringSize, 10);
      strokeWidth = a.getDimensionPixelSize(R.styleable.RotateView_ringStrokeWidth, 6);
      primaryDrawable = a.getDrawable(R.styleable.RotateView_primaryDrawable);
      secondaryDrawable = a.getDrawable(R.styleable.RotateView_secondaryDrawable);
      primaryColor = a.getColor(R.styleable.RotateView_primaryColor, 0xFF292631);
      secondaryColor = a.getColor(R.styleable.RotateView_secondaryColor, 0xFF292631);
      accentColor = a.getColor(R.styleable.RotateView_accentColor, 0xFF292631);
      rotateType = a.getInt(R.styleable.RotateView_rotateType, 0);
      // Returns the TypedArray to the pool; it must not be read after this.
      a.recycle();
    }

    customToast = new CustomToast(AppHolder.getInstance().getContext());

    // 主题中的 drawable 与颜色会覆盖 XML 中的值
    Theme theme = ThemeApplier.getInstance().getTheme();
    this.primaryDrawable = theme.getStrokeDrawable(context);
    this.primaryColor = theme.getThumbColor();
    this.secondaryColor = theme.getDisabledColor();
    this.accentColor = theme.getAccentColor();

    // Built after the theme overrides so the renderer receives the themed values.
    applyTheme(context);


  }

  /**
   * Theme names theme_fives, theme_eight, theme_nine, theme_thirteen and theme_fourteen get a
   * RingRotateRenderer, which takes ringSize but no secondary drawable; every other name, unknown
   * ones included, gets an ImageRotateRenderer. It reads the drawable and color fields, so they
   * must be set first. Bounds are pushed at once because onSizeChanged does not fire again for an
   * unchanged size; in the constructor width and height are still 0, and onSizeChanged supplies
   * real values later.
   */
  private void applyTheme(Context context) {
    String currentThemeName = ThemeApplier.getInstance().getTheme().getName();

    if ("theme_one".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_two".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_three".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_four".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_fives".equals(currentThemeName)) {
      renderer = new RingRotateRenderer(context, ringSize, strokeWidth, primaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_six".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_seven".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_eight".equals(currentThemeName)) {
      renderer = new RingRotateRenderer(context, ringSize, strokeWidth, primaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_nine".equals(currentThemeName)) {
      renderer = new RingRotateRenderer(context, ringSize, strokeWidth, primaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_ten".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_eleven".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_twelve".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_thirteen".equals(currentThemeName)) {
      renderer = new RingRotateRenderer(context, ringSize, strokeWidth, primaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_fourteen".equals(currentThemeName)) {
      renderer = new RingRotateRenderer(context, ringSize, strokeWidth, primaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else if ("theme_fifteen".equals(currentThemeName)) {
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    } else {
      // 默认主题
      renderer = new ImageRotateRenderer(context, strokeWidth, primaryDrawable, secondaryDrawable,
          primaryColor, secondaryColor, accentColor);
    }

    // 初始化渲染器的 bounds
    renderer.updateBounds(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
        getPaddingRight(), getPaddingBottom());
  }

  public CustomToast getCustomToast() {
    return this.customToast;
  }

  public ThemeListener getOnRotateChangedListener() {
    return listener;
  }

  public int getProgress() {
    // Reads the field directly within the package, as RotateRenderer offers no getter.
    return renderer.progress;
  }

  public int getRotateType() {
    return this.rotateType;
  }

  @Override public boolean isPressed() {
    // Pressed state is kept by the renderer, set on down and cleared on up or cancel.
    return renderer.isPressed();
  }

  @Override protected void onDraw(final Canvas canvas) {
    try {
      // Renderer exceptions are printed and swallowed so they do not propagate out of the draw
      // pass.
      renderer.draw(canvas, isEnabled());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      // The renderer turns the incoming specs into new specs, and super.onMeasure resolves those
      // to the measured size; the measured width and height passed in are from the previous pass.
      int[] measuredDimensions = renderer.measure(widthMeasureSpec, heightMeasureSpec,
          getMeasuredWidth(), getMeasuredHeight(),
          getPaddingLeft(), getPaddingTop(),
          getPaddingRight(), getPaddingBottom());
      super.onMeasure(measuredDimensions[0], measuredDimensions[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    try {
      // Keeps the renderer's bounds, and with them the rotation center, matched to the new size.
      renderer.updateBounds(w, h, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    try {
      return renderer.handleTouch(event, this);
    } catch (Exception e) {
      e.printStackTrace();
      // An exception during touch handling reports the event as unhandled.
      return false;
    }
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Refreshes the drawable to the disabled or normal state; pressed is passed as false.
    renderer.updateDrawableState(false, this);
  }

  public void setIsShowEnableTips(boolean isShowEnableTips) {
    renderer.setTipsEnabled(isShowEnableTips);
  }

  public void setOnRotateChangedListener(ThemeListener listener) {
    this.listener = listener;
  }

  @Keep
  public void setProgress(int progress) {
    renderer.setProgressInternal(progress, this);
  }

  public void setProgressAnimation(int progress) {
    // Cancelling first stops an earlier animation from continuing to write progress.
    if (this.progressAnimator != null) {
      this.progressAnimator.cancel();
      this.progressAnimator = null;
    }
    // Clamps the target to 0–100, since setProgressInternal does not.
    if (progress < 0) {
      progress = 0;
    }
    if (progress > 100) {
      progress = 100;
    }
    // Animates from the renderer's current value over 400 ms, each frame calling setProgress; from
    // 20 to 80, the frames pass values climbing from 20 to 80.
    this.progressAnimator = ObjectAnimator.ofInt(this, "progress", renderer.progress, progress);
    this.progressAnimator.setDuration(400);
    this.progressAnimator.start();
  }

  public void setProgressWithoutAnimation(int progress) {
    // Cancelling first keeps a running animation from overwriting this value on its next frame;
    // the value is not clamped on this path.
    if (this.progressAnimator != null) {
      this.progressAnimator.cancel();
      this.progressAnimator = null;
    }
    // 直接调用渲染器的设置进度方法
    setProgress(progress);
  }

  public void setShowEnableTips(ThemeAware themeAware) {
    renderer.setThemeAware(themeAware);
  }

  public void setStyleType(Theme theme) {
    // The toast text color stays -1 only when rotateType is not 1 and isThemeFives is true;
    // otherwise the theme's accent color is used.
    int textColor = -1;
    if (getRotateType() == 1) {
      textColor = theme.getAccentColor();
    } else if(!theme.isThemeFives()){
      textColor = theme.getAccentColor();
    }
    this.customToast.setTextColor(textColor);

    // Fields are updated before applyTheme, which builds the new renderer from them.
    this.primaryDrawable = theme.getStrokeDrawable(getContext());
    this.primaryColor = theme.getThumbColor();
    this.secondaryColor = theme.getDisabledColor();
    this.accentColor = theme.getAccentColor();

    // The renderer is replaced here; the new one takes over the progress and the tips settings
    // made earlier through setIsShowEnableTips and setShowEnableTips.
    RotateRenderer old = renderer;
    // The listener, toast and animator live on the view and survive the swap; the new renderer
    // starts unpressed.
    applyTheme(getContext());
    renderer.progress = old.progress;
    renderer.setTipsEnabled(old.tipsEnabled);
    renderer.setThemeAware(old.themeAware);
    // 更新渲染器的 drawable 状态
    renderer.updateDrawableState(false, this);
  }
}
