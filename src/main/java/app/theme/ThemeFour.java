/*
 * Supplies one theme to the Theme base type, built only from constant ARGB ints and R.drawable
 * ids, so calls share no state and need no order. The array getters allocate a new array each
 * time. The track color is opaque here, while the ThemeEight, ThemeFive and ThemeNine shown use
 * the translucent 0x33ffffff. The paired arrays differ in order: the selector array is off then
 * on, and the stroke and panel arrays are on then off.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeFour extends Theme {

    @Override
    public int getAccentColor() {
        // With ff in the top byte the color is fully opaque, and the literal is a negative Java
        // int.
        return 0xffffdb2a;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff121e36;
    }


    @Override
    public int getIconColor() {
        return 0xff000000;
    }


    @Override
    public int getShadowColor() {
        return 0xffe5e5e5;
    }


    @Override
    public int getWidgetTitleImage() {
        return R.drawable.widget_equalizer_title_white;
    }


    @Override
    public int getSwitchColor() {
        return 0xffffffff;
    }

    @Override

    public int getControlBackground() {
        return R.drawable.control_bg_04;
    }


    @Override
    public int getDisabledColor() {
        // This value is hard-coded rather than taken from Theme.defaultColor, so changes to that
        // base constant do not reach this theme.
        return 0xffaaaaaa;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots hold effect_bg_04, so either index gives the same background.
        return new int[] {
                R.drawable.effect_bg_04,
                R.drawable.effect_bg_04
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xff3d74d4;
    }


    @Override
    public int getLinkColor() {
        // The alpha byte is 00, so this color is fully transparent.
        return 0x00000000;
    }


    @Override
    public int[] getBackgroundDrawableIds() {
        // Index 0 is unselected and index 1 is selected.
        return new int[] {
                R.drawable.boost_unselected_04,
                R.drawable.boost_selected_04
        };
    }


    /**
     * On, then off. getSelectorDrawableIds uses the opposite order, off then on.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_04,
                R.drawable.thumb_off_04,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On then off, like the ripple and panel arrays and opposite to the selector array.
        return new int[] {
                R.drawable.rotate_on_04,
                R.drawable.rotate_off_04
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // These five frames are shared with the other themes shown.
        return new int[] {
                R.drawable.desktop_4and1_img01,
                R.drawable.desktop_4and1_img02,
                R.drawable.desktop_4and1_img03,
                R.drawable.desktop_4and1_img04,
                R.drawable.desktop_4and1_img05
        };
    }


    @Override
    public int[] getPanelDrawableIds() {
        return new int[] {
                R.drawable.desktop_bar_on_04,
                R.drawable.desktop_bar_off_04,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_04,
                R.drawable.switch_on_04
        };
    }


    @Override
    public int getElevation() {
        // Holds the same value as getThumbColor, a color int rather than a dimension.
        return 0xff262e3e;
    }


    @Override
    public int getTitleColor() {
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        return R.drawable.desktop_eq_bg_04;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_04;
    }


    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_white;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_04;
    }


    /**
     * Drawable id, not a color. The same holds for the other background getters and for title,
     * subtitle and hint.
     */
    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_04;
    }




    @Override
    public int getTrackColor() {
        // This track color is opaque, unlike the 0x33 alpha track used in some of the other
        // themes.
        return 0xff7ba0e1;
    }


    @Override
    public int getThumbColor() {
        return 0xff262e3e;
    }


    @Override
    public int getPressedColor() {
        // Opaque white, the same as getToolbarColor and getSwitchColor.
        return 0xffffffff;
    }


    @Override
    public int getErrorColor() {
        return 0xff1c1c1c;
    }


    @Override
    public String getName() {
        // A constant key, the same for every ThemeFour instance.
        return "theme_four";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
