/*
 * Supplies one fixed, light visual theme by overriding the Theme getters with constant ARGB color
 * ints and drawable resource ids from the generated R class, under the name "theme_ten". Unlike
 * the darker themes beside it, this one returns its own disabled color, the white dialog drawable
 * and a near-black error color. The getters keep no state, so no call order is needed, and each
 * array getter allocates a new array per call. Some getters named for colors, such as
 * getTitleColor, return drawable ids rather than color values.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeTen extends Theme {

    @Override
    public int getToolbarColor() {
        return 0xFFFFFFFF;
    }

    @Override
    protected int[] getGradientDrawableIds() {
        // Both entries are the same effect_bg_10 id, so either index gives the same background.
        return new int[]{R.drawable.effect_bg_10, R.drawable.effect_bg_10};
    }

    @Override
    public int getAccentColor() {
        return 0xFF00E9FF;
    }

    @Override
    public String getName() {
        return "theme_ten";
    }

    @Override
    public int[] getRippleDrawableIds() {
        // On comes before off: index 0 is thumb_on_10 and index 1 is thumb_off_10.
        return new int[]{R.drawable.thumb_on_10, R.drawable.thumb_off_10};
    }

    /**
     * The order is off then on. getRippleDrawableIds, getPanelDrawableIds and getStrokeDrawableIds use on then
     * off, so swapping entries here flips the shown state.
     */
    @Override
    public int[] getSelectorDrawableIds() {
        return new int[]{R.drawable.switch_off_10, R.drawable.switch_on_10};
    }

    @Override
    public int getTextColor() {
        return 0xFF1B2121;
    }

    /**
     * Returns a drawable id, the same one as getWidgetBackground and getSubtitleColor.
     */
    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_10;
    }

    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_10;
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
        return R.drawable.desktop_eq_bg_10;
    }

    @Override
    public int getTitleColor() {
        // Returns the small white widget title drawable id, not a color value.
        return R.drawable.widget_equalizer_title_white_small;
    }

    @Override
    public int getSubtitleColor() {
        return R.drawable.desktop_eq_bg_10;
    }

    @Override
    public int[] getPanelDrawableIds() {
        return new int[]{R.drawable.desktop_bar_on_10, R.drawable.desktop_bar_off_10};
    }

    @Override
    public int[] getProgressDrawableIds() {
        // Five ids in the fixed order img01 to img05, with no theme suffix, so this list matches
        // the other themes in this package.
        return new int[]
                {R.drawable.desktop_4and1_img01, R.drawable.desktop_4and1_img02, R.drawable.desktop_4and1_img03, R.drawable.desktop_4and1_img04, R.drawable.desktop_4and1_img05};
    }

    @Override
    public int getHighlightColor() {
        return 0xFFA4ADB4;
    }

    @Override
    public int getLinkColor() {
        // Read as an ARGB int, 0 is fully transparent black.
        return 0;
    }

    @Override
    public int[] getBackgroundDrawableIds() {
        // Unselected comes before selected, so index 0 is boost_unselected_10.
        return new int[]{R.drawable.boost_unselected_10, R.drawable.boost_selected_10};
    }

    @Override
    public int getControlBackground() {
        return R.drawable.control_bg_10;
    }

    @Override
    public int getSwitchColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getDisabledColor() {
        // A fixed opaque gray instead of the inherited defaultColor that ThemeEleven, ThemeTwelve,
        // ThemeFourteen and ThemeFifteen return.
        return 0xFF808788;
    }

    @Override
    public int getPressedColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getDialogBackground() {
        // The white dialog drawable, where the darker themes here use dialog_bg_black.
        return R.drawable.dialog_bg_white;
    }

    @Override
    public int getErrorColor() {
        // Near-black 0xFF1C1C1C, the same value ThemeThirteen pairs with its white dialog
        // drawable; the black-dialog themes return white.
        return 0xFF1C1C1C;
    }

    @Override
    public int[] getStrokeDrawableIds() {
        return new int[]{R.drawable.rotate_on_10, R.drawable.rotate_off_10};
    }

    @Override
    public int getTrackColor() {
        // Opaque white with alpha 0xFF, not the 20% translucent white 0x33FFFFFF of several other
        // themes.
        return 0xFFFFFFFF;
    }

    @Override
    public int getThumbColor() {
        return 0xFF3D4647;
    }

    @Override
    public int getElevation() {
        // Returns an opaque ARGB color value (alpha 0xFF), not a size.
        return 0xFF36220D;
    }

}
