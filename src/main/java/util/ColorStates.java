/*
 * Builds state arrays into ColorStateLists and StateListDrawables. Both pick the first entry whose
 * state set matches the view, so each builder lists its special state first and the empty default
 * last.
 */
package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.content.res.AppCompatResources;

/**
 * View state sets and the colour lists and state drawables built on them. The int[] handed to
 * the drawable builders hold drawable resource ids (the theme getters).
 */
public class ColorStates {
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    /**
     * A negative attribute means the state must be absent, so this matches any view that is not
     * enabled.
     */
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    /** Enabled and pressed. */
    public static final int[] STATE_PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    /** Enabled, not pressed. */
    public static final int[] STATE_NORMAL = STATE_ENABLED;
    /** Matches any state; goes last. */
    public static final int[] STATE_DEFAULT = {};

    public static ColorStateList createCheckedColors(int normal, int checked, int disabled) {
        // Checked comes first, so a checked but disabled view still gets the checked colour, not
        // the disabled one.
        return new ColorStateList(new int[][]{STATE_CHECKED, STATE_DISABLED, STATE_DEFAULT},
                new int[]{checked, disabled, normal});
    }

    public static ColorStateList createEnabledColors(int enabled, int disabled) {
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_DEFAULT},
                new int[]{disabled, enabled});
    }

    public static ColorStateList createPressedColors(int normal, int pressed, int disabled) {
        // STATE_PRESSED also requires enabled: a pressed enabled view gets pressed, a disabled
        // view gets disabled, and anything else gets normal.
        return new ColorStateList(new int[][]{STATE_PRESSED, STATE_DISABLED, STATE_DEFAULT},
                new int[]{pressed, disabled, normal});
    }

    public static ColorStateList createSelectedColors(int normal, int selected) {
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_DEFAULT},
                new int[]{selected, normal});
    }

    /** ids {normal, pressed}. */
    public static Drawable createPressedDrawable(Context context, int[] ids) {
        // ids must hold at least two entries, or indexing throws; ids[1] is drawn while enabled
        // and pressed.
        return createStateDrawable(context, STATE_PRESSED, ids[1], ids[0]);
    }

    /** ids {on, off}: off while disabled. */
    public static Drawable createEnabledDrawable(Context context, int[] ids) {
        // ids[1] (off) is drawn while disabled, and ids[0] in every other state.
        return createStateDrawable(context, STATE_DISABLED, ids[1], ids[0]);
    }

    /** ids {off, on}: on while selected. */
    public static Drawable createSelectedDrawable(Context context, int[] ids) {
        return createStateDrawable(context, STATE_SELECTED, ids[1], ids[0]);
    }

    private static Drawable createStateDrawable(Context context, int[] state, int stateId, int defaultId) {
        StateListDrawable drawable = new StateListDrawable();
        // This is added before the catch-all default, because an entry placed after STATE_DEFAULT
        // would never be reached.
        drawable.addState(state, AppCompatResources.getDrawable(context, stateId));
        drawable.addState(STATE_DEFAULT, AppCompatResources.getDrawable(context, defaultId));
        return drawable;
    }
}
