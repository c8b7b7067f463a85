/*
 * Supplies one theme to the Theme base type. Each override returns a fixed ARGB int or an
 * R.drawable id, so no call depends on another or on stored state. The array getters return a
 * fresh array every time, so callers may change the array they receive. The order within paired
 * arrays is per getter: the selector array is off then on, the background array is unselected then
 * selected, and the stroke and panel arrays are on then off. The drawables come from the _06 set.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeSix extends Theme {

    @Override
    public int getAccentColor() {
        // With ff in the top byte the color is opaque, and the literal is a negative Java int.
        return 0xffffdb2a;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff5a1415;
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
        return R.drawable.control_bg_06;
    }


    @Override
    public int getDisabledColor() {
        // Hard-coded to the same value that ThemeFour and ThemeFive use, not taken from
        // Theme.defaultColor.
        return 0xffaaaaaa;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots hold effect_bg_06, so the index chosen does not matter.
        return new int[] {
                R.drawable.effect_bg_06,
                R.drawable.effect_bg_06
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xffe95151;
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
                R.drawable.boost_unselected_06,
                R.drawable.boost_selected_06
        };
    }


    /**
     * On, then off. getSelectorDrawableIds is off, then on, so do not align the two.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_06,
                R.drawable.thumb_off_06,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On then off, like the ripple and panel arrays.
        return new int[] {
                R.drawable.rotate_on_06,
                R.drawable.rotate_off_06
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // These are the same five frames that the other themes shown return.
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
                R.drawable.desktop_bar_on_06,
                R.drawable.desktop_bar_off_06,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_06,
                R.drawable.switch_on_06
        };
    }


    @Override
    public int getElevation() {
        // Holds the same value as getThumbColor, a color int rather than a dimension.
        return 0xff441b1b;
    }


    @Override
    public int getTitleColor() {
        // Despite the name, this returns a drawable id.
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        // The subtitle and hint getters return the same drawable as getWidgetBackground.
        return R.drawable.desktop_eq_bg_06;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_06;
    }


    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_white;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_06;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_06;
    }




    @Override
    public int getTrackColor() {
        // An opaque track color, unlike the 0x33 alpha track in some of the other themes.
        return 0xffff7e7e;
    }


    @Override
    public int getThumbColor() {
        return 0xff441b1b;
    }


    @Override
    public int getPressedColor() {
        return 0xffffffff;
    }


    @Override
    public int getErrorColor() {
        return 0xff1c1c1c;
    }


    @Override
    public String getName() {
        // A constant key, the same for every ThemeSix instance.
        return "theme_six";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
