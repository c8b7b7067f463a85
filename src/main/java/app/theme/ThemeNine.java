/*
 * Supplies one theme to the Theme base type. Each override returns a fixed ARGB color int or an
 * R.drawable id, with no fields and no input, so any call order gives the same results. The array
 * getters return a new array on each call. The paired arrays must keep their own order, because
 * the selector array is off then on while the stroke and panel arrays are on then off. The widget
 * drawables come from the _09 set, with the shared unselected item background for the off state.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeNine extends Theme {

    @Override
    public int getAccentColor() {
        // With ff in the top byte the color is opaque, and the literal is a negative Java int.
        return 0xff974e01;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff442304;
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
        return R.drawable.control_bg_09;
    }


    @Override
    public int getDisabledColor() {
        // Hard-coded to the same value as ThemeEight's disabled color rather than using
        // Theme.defaultColor.
        return 0xff808788;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots name effect_bg_09, so the index used makes no difference.
        return new int[] {
                R.drawable.effect_bg_09,
                R.drawable.effect_bg_09
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xffeba861;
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
                R.drawable.boost_unselected_09,
                R.drawable.boost_selected_09
        };
    }


    /**
     * On, then off. getSelectorDrawableIds is off, then on.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_09,
                R.drawable.thumb_off_09,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On then off, opposite to getSelectorDrawableIds.
        return new int[] {
                R.drawable.rotate_on_09,
                R.drawable.rotate_off_09
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // The other themes shown return these same five frames.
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
                R.drawable.desktop_bar_on_09,
                R.drawable.desktop_bar_off_09,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_09,
                R.drawable.switch_on_09
        };
    }


    @Override
    public int getElevation() {
        // Holds the same value as getThumbColor, a color int rather than a dimension.
        return 0xff36220d;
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
    public int getTitleColor() {
        // This returns a drawable id despite the name; getSubtitleColor and getHintColor likewise
        // return drawables.
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        // Subtitle and hint both return the widget background drawable, so all three change
        // together.
        return R.drawable.desktop_eq_bg_09;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_09;
    }


    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_white;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_09;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_09;
    }




    @Override
    public int getTrackColor() {
        // An alpha of 0x33 is 51 out of 255, about 20 percent opacity over white.
        return 0x33ffffff;
    }


    @Override
    public int getThumbColor() {
        return 0xff36220d;
    }


    @Override
    public String getName() {
        // A constant key, so every ThemeNine instance reports the same name.
        return "theme_nine";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
