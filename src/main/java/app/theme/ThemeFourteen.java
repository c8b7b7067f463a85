/*
 * Supplies one fixed visual theme by overriding the Theme getters with constant ARGB color ints
 * and drawable resource ids from the generated R class, under the name "theme_fourteen". Each
 * getter returns a constant, so results never depend on earlier calls or on call order; the only
 * shared value read is the inherited defaultColor. Each array getter allocates a new array per
 * call, so a caller may change the array it gets without touching later results. Some getters
 * named for colors, such as getHintColor, getTitleColor and getSubtitleColor, hand back drawable
 * ids instead of color values.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeFourteen extends Theme {

    @Override
    public int getToolbarColor() {
        return 0xFFFFFFFF;
    }

    @Override
    protected int[] getGradientDrawableIds() {
        // Both entries are the same effect_bg_14 id, so index 0 and index 1 give the same
        // background.
        return new int[]{R.drawable.effect_bg_14, R.drawable.effect_bg_14};
    }

    @Override
    public int getAccentColor() {
        return 0xFF954DFF;
    }

    @Override
    public String getName() {
        return "theme_fourteen";
    }

    @Override
    public int[] getRippleDrawableIds() {
        // On comes before off: index 0 is thumb_on_14 and index 1 is thumb_off_14.
        return new int[]{R.drawable.thumb_on_14, R.drawable.thumb_off_14};
    }

    /**
     * The order is off then on, the reverse of the on/off pairs in getRippleDrawableIds, getPanelDrawableIds
     * and getStrokeDrawableIds.
     */
    @Override
    public int[] getSelectorDrawableIds() {
        return new int[]{R.drawable.switch_off_14, R.drawable.switch_on_14};
    }

    @Override
    public int getTextColor() {
        return 0xFF393441;
    }

    @Override
    public int getHintColor() {
        // Returns a drawable id, the same desktop_eq_bg_14 that getWidgetBackground and
        // getSubtitleColor return.
        return R.drawable.desktop_eq_bg_14;
    }

    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_14;
    }

    @Override
    public int getIconColor() {
        return 0xFF000000;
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
        return 0xFFE5E5E5;
    }

    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_14;
    }

    @Override
    public int getTitleColor() {
        // Returns the small white widget title drawable id, not a color value.
        return R.drawable.widget_equalizer_title_white_small;
    }

    @Override
    public int getSubtitleColor() {
        return R.drawable.desktop_eq_bg_14;
    }

    @Override
    public int[] getPanelDrawableIds() {
        return new int[]{R.drawable.desktop_bar_on_14, R.drawable.desktop_bar_off_14};
    }

    @Override
    public int[] getProgressDrawableIds() {
        // Five ids in the fixed order img01 to img05, with no theme suffix, so they are shared
        // with the other themes in this package.
        return new int[]
                {R.drawable.desktop_4and1_img01, R.drawable.desktop_4and1_img02, R.drawable.desktop_4and1_img03, R.drawable.desktop_4and1_img04, R.drawable.desktop_4and1_img05};
    }

    @Override
    public int getHighlightColor() {
        return 0xFF2E2C31;
    }

    @Override
    public int getLinkColor() {
        // Read as an ARGB int, 0 is fully transparent black.
        return 0;
    }

    @Override
    public int[] getBackgroundDrawableIds() {
        // Unselected comes before selected, so index 0 is boost_unselected_14.
        return new int[]{R.drawable.boost_unselected_14, R.drawable.boost_selected_14};
    }

    @Override
    public int getControlBackground() {
        return R.drawable.control_bg_14;
    }

    @Override
    public int getSwitchColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getDisabledColor() {
        // Reads the inherited defaultColor instead of a constant, so it follows whatever Theme
        // holds.
        return defaultColor;
    }

    @Override
    public int getPressedColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_black;
    }

    @Override
    public int getErrorColor() {
        // Opaque white; the themes that use the white dialog drawable return 0xFF1C1C1C here
        // instead.
        return 0xFFFFFFFF;
    }

    @Override
    public int[] getStrokeDrawableIds() {
        return new int[]{R.drawable.rotate_on_14, R.drawable.rotate_off_14};
    }

    @Override
    public int getTrackColor() {
        // Alpha 0x33 is 51 of 255, so this is white at about 20% opacity.
        return 0x33FFFFFF;
    }

    @Override
    public int getThumbColor() {
        return 0xFF121016;
    }

    @Override
    public int getElevation() {
        // Returns an opaque ARGB color value (alpha 0xFF), not a size.
        return 0xFF16141A;
    }

}
