/*
 * While enabled, it passes touches on like a normal LinearLayout. While disabled, it swallows
 * every touch event so no child reacts, and on each down it calls the registered ThemeAware's
 * onShowEnableTips.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import tips.ThemeAware;

/**
 * A LinearLayout that, while disabled, takes a touch itself and tells its ThemeAware how to
 * enable it.
 */
public class CustomEnabledLinearLayout extends LinearLayout {
    private ThemeAware themeAware;

    public CustomEnabledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowEnableTips(ThemeAware themeAware) {
        this.themeAware = themeAware;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && themeAware != null) {
            themeAware.onShowEnableTips();
        }
        // Returning true consumes the whole gesture, so the disabled layout's children never see
        // it.
        return true;
    }
}
