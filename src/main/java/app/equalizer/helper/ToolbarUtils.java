/*
 * Reaches into a support Toolbar to let long titles wrap. getTitleTextView reads the private
 * mTitleTextView field by reflection and returns null if it is not set yet or cannot be read.
 * wrapTitleText waits until the next pre-draw, when the title view should exist. It then allows
 * two lines and turns on uniform auto-sizing to shrink long titles.
 */
package app.equalizer.helper;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.support.v4.widget.TextViewCompat;

import java.lang.reflect.Field;

import util.DebugConfig;
import util.DpUtil;

public class ToolbarUtils {
    public static AppCompatTextView getTitleTextView(Toolbar toolbar) {
        try {
            // Works only while the support library keeps this private field name; errors are
            // logged and turned into null.
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            Object view = field.get(toolbar);
            if (view != null) {
                return (AppCompatTextView) view;
            }
            return null;
        } catch (Exception e) {
            DebugConfig.logError("ToolbarUtils", e);
            return null;
        }
    }

    public static void wrapTitleText(final Toolbar toolbar) {
        toolbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so the setup runs on one pre-draw only.
                toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
                TextView titleTextView = ToolbarUtils.getTitleTextView(toolbar);
                if (titleTextView != null) {
                    titleTextView.setSingleLine(false);
                    titleTextView.setMaxLines(2);
                    int autoSizeMaxTextSize = TextViewCompat.getAutoSizeMaxTextSize(titleTextView);
                    // Falls back to the current text size when no auto-size maximum is set.
                    if (autoSizeMaxTextSize <= 0) {
                        autoSizeMaxTextSize = (int) titleTextView.getTextSize();
                    }
                    int autoSizeStepGranularityTextPx = DpUtil.dpToPx(toolbar.getContext(), 2.0f);
                    try {
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        // The range runs from the maximum down by four steps, with half-step
                        // granularity. For example, a 48 px maximum and a 4 px step give 32 to 48
                        // px in 2 px increments.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleTextView, autoSizeMaxTextSize - (autoSizeStepGranularityTextPx * 4), autoSizeMaxTextSize, autoSizeStepGranularityTextPx / 2, TypedValue.COMPLEX_UNIT_PX);
                    } catch (Exception e) {
                        DebugConfig.logError("ToolbarUtils", e);
                    }
                }
                // Returning false cancels this drawing pass, so the title is drawn on a later pass
                // with the new sizing.
                return false;
            }
        });
    }
}
