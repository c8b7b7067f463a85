package util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Background, enabled, selected and visibility helpers for views and view trees.
 */
public class ViewBackgrounds {
    public interface ViewMatcher<T> {
        boolean matches(T view);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Sets the activated and selected states on the views of root's tree that the matcher
     * accepts; a list row (CustomSelectedLinearLayout) keeps the selected one while activated.
     */
    public static void applyBackground(View root, boolean selected, ViewMatcher<View> matcher) {
        if (matcher.matches(root)) {
            root.setActivated(selected);
            root.setSelected(selected);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyBackground(group.getChildAt(i), selected, matcher);
            }
        }
    }

    /** Enables or disables root's whole tree, leaving the views that except matches as they are. */
    public static void setEnabledExcept(View root, boolean enabled, ViewMatcher<View> except) {
        if (except.matches(root)) {
            return;
        }
        root.setEnabled(enabled);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledExcept(group.getChildAt(i), enabled, except);
            }
        }
    }

    /** Whether the view shows as on: its activated state, so that a view shown off still takes taps. */
    public static boolean isViewEnabled(View view) {
        return view.isActivated();
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setActivated(enabled);
    }

    public static void post(View view, Runnable runnable) {
        view.post(runnable);
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
