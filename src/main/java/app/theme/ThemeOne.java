/*
 * Supplies the theme_one palette as constant color values and drawable resource ids, which
 * ThemeApplier and other theme consumers read through Theme's accessors. Each getter returns a
 * fixed value, and each array getter builds a new array on every call.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeOne extends app.theme.Theme {
    /**
     * ThemeApplier uses this as the enabled color for spinner text and the arrow icon, and for the
     * divider fill.
     */
    @Override
    public int getToolbarColor() {
        return -1;
    }

    @Override
    protected int[] getGradientDrawableIds() {
        // Both entries point at the same drawable.
        return new int[]{R.drawable.effect_bg_01, R.drawable.effect_bg_01};
    }

    @Override
    public int getAccentColor() {
        return -13566111;
    }

    @Override
    public String getName() {
        // This name is not one that ThemeApplier special-cases for dividers, panel color or the
        // accent override, so those paths use their generic branches.
        return "theme_one";
    }

    @Override
    public int[] getRippleDrawableIds() {
        return new int[]{R.drawable.thumb_on_01, R.drawable.thumb_off_01};
    }

    @Override
    public int[] getSelectorDrawableIds() {
        return new int[]{R.drawable.switch_off_01, R.drawable.switch_on_01};
    }

    @Override
    public int getTextColor() {
        return -13224134;
    }

    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_01;
    }

    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_01;
    }

    @Override
    public int getIconColor() {
        return -16777216;
    }

    @Override
    public int getWidgetTitleImage() {
        return R.drawable.widget_equalizer_title_white;
    }

    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

    @Override
    public int getShadowColor() {
        return -1710619;
    }

    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_01;
    }

    @Override
    public int getTitleColor() {
        return R.drawable.widget_equalizer_title_white_small;
    }

    @Override
    public int getSubtitleColor() {
        return R.drawable.desktop_eq_bg_01;
    }

    @Override
    public int[] getPanelDrawableIds() {
        return new int[]{R.drawable.desktop_bar_on_01, R.drawable.desktop_bar_off_01};
    }

    @Override
    public int[] getProgressDrawableIds() {
        return new int[]{R.drawable.desktop_4and1_img01, R.drawable.desktop_4and1_img02, R.drawable.desktop_4and1_img03, R.drawable.desktop_4and1_img04, R.drawable.desktop_4and1_img05};
    }

    @Override
    public int getHighlightColor() {
        return -14276822;
    }

    @Override
    public int getLinkColor() {
        // Zero makes ThemeApplier's activityBackground draw a solid getHighlightColor instead of a
        // resource background. edgeBackground does the same unless isThemeFives is true.
        return 0;
    }

    @Override
    public int[] getBackgroundDrawableIds() {
        return new int[]{R.drawable.boost_unselected_01, R.drawable.boost_selected_01};
    }

    @Override
    public int getControlBackground() {
        // ThemeApplier passes this to setBackgroundResource for views tagged ControlBg.
        return R.drawable.control_bg_01;
    }

    @Override
    public int getSwitchColor() {
        // This is the main foreground value in ThemeApplier, used for titles, toolbar text,
        // unselected tab text and many icon tints.
        return -1;
    }

    @Override
    public int getDisabledColor() {
        // Returns the defaultColor field inherited from Theme instead of a value of its own.
        return defaultColor;
    }

    @Override
    public int getPressedColor() {
        return -1;
    }

    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_black;
    }

    @Override
    public int getErrorColor() {
        return -1;
    }

    @Override
    public int[] getStrokeDrawableIds() {
        return new int[]{R.drawable.rotate_on_01, R.drawable.rotate_off_01};
    }

    @Override
    public int getTrackColor() {
        return -10461088;
    }

    @Override
    public int getThumbColor() {
        return -15921903;
    }

    @Override
    public int getElevation() {
        return -16776958;
    }
}
