/*
 * Base for the dial renderers behind RotateView: turns drag gestures into a 0–100 progress value
 * and keeps the pressed state, drawable state and progress toast in step. RotateView forwards its
 * draw, measure, size and touch callbacks here; draw, measure and updateBounds are left to
 * subclasses, while touch handling is shared. During a drag, handleTouch stores a touch anchor on
 * ACTION_DOWN, updateProgress measures the angle swept around the bounds center on each move, and
 * the listener and toast are told of each change. setProgressInternal is the non-touch path,
 * driven by RotateView's setProgress and its animator.
 */
package com.zenlelor.library.view.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import rotation.ThemeListener;
import app.theme.ThemeApplier;
import tips.ThemeAware;
import app.util.CustomToast;
import util.ColorStates;
import util.DebugConfig;

public abstract class RotateRenderer {
  protected int ringSize;
  protected int strokeWidth;
  protected Drawable primaryDrawable;
  protected int primaryColor;
  protected int secondaryColor;
  protected int accentColor;

  protected boolean pressed;
  /**
   * 范围: 0-100
   */
  protected int progress;
  /**
   * Drawing area; its center is the pivot around which drag angles are measured in updateProgress.
   */
  protected Rect bounds;
  /**
   * Scratch vectors reused by angleBetween so no PointF is allocated per move event.
   */
  protected PointF vectorA;
  protected PointF vectorB;
  /**
   * Anchor of the last touch that changed progress; each move is measured from here, not from the
   * previous event.
   */
  protected float touchX;
  protected float touchY;

  boolean tipsEnabled;
  ThemeAware themeAware;


  public RotateRenderer(Context context, int ringSize, int strokeWidth,
                       Drawable primaryDrawable, Drawable secondaryDrawable,
                       int primaryColor, int secondaryColor, int accentColor) {
    this.tipsEnabled = false;
    this.bounds = new Rect();
    this.vectorA = new PointF();
    this.vectorB = new PointF();
    this.ringSize = ringSize;
    this.strokeWidth = strokeWidth;
    this.primaryDrawable = primaryDrawable;
    this.primaryColor = primaryColor;
    this.secondaryColor = secondaryColor;
    this.accentColor = accentColor;
  }

  /**
   * 以 (x0, y0) 为顶点，返回两个向量之间的有符号夹角（角度），
   * 任一向量长度为零时返回 -180
   */
  private float angleBetween(float x0, float y0, float x1, float y1, float x2, float y2) {
    float dx1 = x1 - x0;
    float dx2 = x2 - x0;
    float dy1 = y1 - y0;
    float dy2 = y2 - y0;
    float mag = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1) * (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
    // A point lying on the vertex has no direction; the -180 returned then makes updateProgress
    // subtract 100, so progress drops to 0.
    if (mag == 0) {
      return -180;
    }
    // acos of the normalized dot product gives the unsigned angle, 0 to 180 degrees.
    float beta = (float) Math.toDegrees((float) Math.acos((dx1 * dx2 + dy1 * dy2) / mag));
    vectorA.set(dx1, dy1);
    vectorB.set(dx2, dy2);
    // The cross product's sign picks the turning direction. Example with vertex (0,0), (10,0) and
    // (0,10): the dot product is 0, giving 90, and the cross product 10*10 - 0*0 = 100 is
    // positive, so +90 is returned.
    float xdot = vectorA.x * vectorB.y - vectorA.y * vectorB.x;
    if (xdot < 0) {
      beta = -beta;
    }
    return beta;
  }

  private boolean updateProgress(float touchX, float touchY) {
    // Dividing by 180 maps a half turn to 1, so one half turn spans the whole 0–100 range.
    // Example: 45 degrees gives 0.25, a change of 25.
    float angle = angleBetween(bounds.centerX(), bounds.centerY(), this.touchX, this.touchY, touchX, touchY) / 180;
    // The int cast truncates toward zero, so sweeps under 1.8 degrees give 0; because the anchor
    // only moves when progress changes, such small moves add up until they count.
    int percentageChange = (int) (angle * 100);
    int percentage = Math.max(0, progress + percentageChange);
    percentage = Math.min(percentage, 100);
    percentage = Math.round(percentage / 1f) * 1;
    // The result decides in handleTouch whether the anchor moves and the listener is notified.
    if (percentage != progress) {
      progress = percentage;
      return true;
    }
    return false;
  }

  /**
   * 从 View 的 onDraw 方法中调用
   */
  public abstract void draw(Canvas canvas, boolean viewEnabled);

  public boolean isPressed() {
    return pressed;
  }

  /**
   * 从 View 的 onMeasure 方法中调用
   * @return [ widthMeasureSpec, heightMeasureSpec ]
   */
  public abstract int[] measure(int widthMeasureSpec, int heightMeasureSpec,
                                int measuredWidth, int measuredHeight,
                                int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

  /**
   * 从 View 的 onTouchEvent 方法中调用
   * @return true 表示触摸事件已处理
   */
  public boolean handleTouch(MotionEvent event, RotateView view) {
    // A disabled view consumes nothing, so the event can go elsewhere; the tips callback fires
    // only when tipsEnabled is true and a ThemeAware is set.
    if (!view.isEnabled()) {
      if (this.tipsEnabled && this.themeAware != null) {
        themeAware.onShowEnableTips();
      }
      return false;
    }
    
    final ThemeListener listener = view.getOnRotateChangedListener();
    int action = event.getAction();
    
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        pressed = true;
        touchX = event.getX();
        touchY = event.getY();
        updateDrawableState(true, view);
        if (listener != null) {
          listener.onTouchStateChanged(view, true);
        }
        // Stops parents such as scroll containers from taking over the gesture while the dial is
        // turned; released again on up or cancel.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
        
      case MotionEvent.ACTION_MOVE:
        if (updateProgress(event.getX(), event.getY())) {
          touchX = event.getX();
          touchY = event.getY();
          view.postInvalidate();
          if (listener != null) {
            listener.onProgressChanged(view, progress);
            // The toast is shown only when a listener is set.
            showToast(view);
          }
        }
        return true;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        pressed = false;
        // The final movement is applied and reported like a move, without the toast.
        if (updateProgress(event.getX(), event.getY()) && listener != null) {
          listener.onProgressChanged(view, progress);
        }
        updateDrawableState(false, view);
        if (listener != null) {
          listener.onTouchStateChanged(view, false);
        }
        view.getParent().requestDisallowInterceptTouchEvent(false);
        view.getCustomToast().scheduleQuickHide();
        return true;
      default:
        return true;
    }
  }

  /**
   * 根据 View 的 enabled 状态与按下状态更新 drawable 的状态
   */
  public void updateDrawableState(boolean pressed, RotateView view) {
    if (primaryDrawable != null) {
      // Disabled takes precedence over pressed; with no drawable nothing is changed or redrawn.
      if (!view.isEnabled()) {
        primaryDrawable.setState(ColorStates.STATE_DISABLED);
      } else {
        primaryDrawable.setState(pressed ? ColorStates.STATE_PRESSED : ColorStates.STATE_NORMAL);
      }
      view.postInvalidate();
    }
  }

  /**
   * 从 View 的 onSizeChanged 方法中调用
   */
  public abstract void updateBounds(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

  /**
   * 为 true 时，View 在禁用状态下被触摸会显示提示
   */
  public void setTipsEnabled(boolean enabled) {
    this.tipsEnabled = enabled;
  }

  /**
   * 从 ObjectAnimator 动画中调用，此方法作为 setProgress 的实现
   */
  public void setProgressInternal(int progress, RotateView view) {
    // No clamping here, so values reach progress as given. setProgressAnimation clamps to 0–100
    // before animating, while setProgressWithoutAnimation passes values straight through.
    int rounded = Math.round(progress / 1f);
    int newProgress = rounded * 1;
    if (newProgress != this.progress) {
      this.progress = newProgress;
      // Redraws only on an actual change.
      view.invalidate();
    }
  }

  public void setThemeAware(ThemeAware themeAware) {
    this.themeAware = themeAware;
  }

  public void showToast(RotateView view) {
    int backgroundColor;
    CustomToast customToast = view.getCustomToast();
    // Type 1 uses a fixed background color and places the toast at the view's horizontal center
    // and top edge in window coordinates, showing "+N%"; other types use the theme's thumb color
    // and the toast's own placement.
    if (view.getRotateType() == 1) {
      backgroundColor = 1073741824;
      int[] rotateViewLocation = new int[2];
      view.getLocationInWindow(rotateViewLocation);

      int left = rotateViewLocation[0];
      int top = rotateViewLocation[1];
      int rotateViewCenterX = left + (view.getWidth() / 2);
      int rotateViewTopY = top;
      if (DebugConfig.DEBUG) {
        Log.e("dev", "rotateView = " + top);
      }
      customToast.showAt("+" + this.progress + "%", rotateViewCenterX, rotateViewTopY);

    } else {
      backgroundColor = ThemeApplier.getInstance().getTheme().getThumbColor();
    }
    customToast.setBackgroundColor(backgroundColor);
    customToast.show();
    customToast.scheduleHide();
  }
}
