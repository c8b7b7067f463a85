/*
 * Supplies one theme to the Theme base type, with a black dialog drawable and a white error color.
 * Each override is a constant ARGB int or an R.drawable id, there is no state, and calls can come
 * in any order. The disabled color comes from the base constant Theme.defaultColor, so it follows
 * that value. The array getters build new arrays per call, and paired arrays differ in order: the
 * selector array is off then on, and the stroke and panel arrays are on then off.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeSeven extends Theme {

    @Override
    public int getAccentColor() {
        // With ff in the top byte the color is opaque, and the literal is a negative Java int.
        return 0xffabff00;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff2e2e2e;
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
        return R.drawable.control_bg_07;
    }


    @Override
    public int getDisabledColor() {
        // Takes its value from Theme.defaultColor, so this theme follows any change to that base
        // constant.
        return Theme.defaultColor;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots name effect_bg_07, so either index gives the same background.
        return new int[] {
                R.drawable.effect_bg_07,
                R.drawable.effect_bg_07
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xff2c2c2c;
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
                R.drawable.boost_unselected_07,
                R.drawable.boost_selected_07
        };
    }


    /**
     * On, then off. This is the reverse of getSelectorDrawableIds.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_07,
                R.drawable.thumb_off_07,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On then off, opposite to getSelectorDrawableIds.
        return new int[] {
                R.drawable.rotate_on_07,
                R.drawable.rotate_off_07
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // These five frames are shared by every theme shown.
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
                R.drawable.desktop_bar_on_07,
                R.drawable.desktop_bar_off_07,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_07,
                R.drawable.switch_on_07
        };
    }


    @Override
    public int getElevation() {
        // Holds the same value as getThumbColor, a color int rather than a dimension.
        return 0xff101010;
    }


    @Override
    public int getTitleColor() {
        // This returns a drawable id; the subtitle and hint getters return the widget background
        // drawable.
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        return R.drawable.desktop_eq_bg_07;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_07;
    }


    @Override
    public int getDialogBackground() {
        // A black dialog drawable, shared with ThemeThree and ThemeTwo; the other themes shown use
        // dialog_bg_white.
        return R.drawable.dialog_bg_black;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_07;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_07;
    }




    @Override
    public int getTrackColor() {
        // This track color is opaque, unlike the 0x33 alpha track in some of the other themes.
        return 0xff7a7a7a;
    }


    @Override
    public int getThumbColor() {
        return 0xff101010;
    }


    @Override
    public int getPressedColor() {
        return 0xffffffff;
    }


    @Override
    public int getErrorColor() {
        // Opaque white, whereas the themes that use dialog_bg_white return 0xff1c1c1c.
        return 0xffffffff;
    }


    @Override
    public String getName() {
        // A constant key for every instance.
        return "theme_seven";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
