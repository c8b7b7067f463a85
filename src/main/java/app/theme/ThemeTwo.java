/*
 * Supplies one theme to the Theme base type. Each override returns a constant ARGB int or an
 * R.drawable id, so calls share no state and can come in any order. The disabled color follows
 * Theme.defaultColor. Elevation, track, thumb, pressed and error colors and the black dialog
 * drawable match ThemeThree. The array getters allocate new arrays per call, and each keeps its
 * own order: the selector array is off then on, while the stroke and panel arrays are on then off.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeTwo extends Theme {

    @Override
    public int getAccentColor() {
        // With ff in the top byte the color is opaque, and the literal is a negative Java int.
        return 0xff00ddff;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff36373a;
    }


    @Override
    public int getIconColor() {
        return 0xff000000;
    }


    @Override
    public int getShadowColor() {
        return 0xffe5e5e5;
    }


    /**
     * Drawable id, not a color. The title, subtitle, hint and background
     * getters also return drawable ids.
     */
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
        return R.drawable.control_bg_02;
    }


    @Override
    public int getDisabledColor() {
        // Follows Theme.defaultColor, so a change to that base constant changes this theme too.
        return Theme.defaultColor;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots hold effect_bg_02, so either index gives the same background.
        return new int[] {
                R.drawable.effect_bg_02,
                R.drawable.effect_bg_02
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xff283743;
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
                R.drawable.boost_unselected_02,
                R.drawable.boost_selected_02
        };
    }



    /**
     * Order here is on, then off, the reverse of getSelectorDrawableIds. Keep each array's own order.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_02,
                R.drawable.thumb_off_02,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On then off, like getPanelDrawableIds.
        return new int[] {
                R.drawable.rotate_on_02,
                R.drawable.rotate_off_02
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
                R.drawable.desktop_bar_on_02,
                R.drawable.desktop_bar_off_02,
        };
    }



    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_02,
                R.drawable.switch_on_02
        };
    }


    @Override
    public int getElevation() {
        // This differs from getThumbColor, 0xff141d24, just as in ThemeThree.
        return 0xff000102;
    }


    @Override
    public int getTitleColor() {
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        // Subtitle and hint return the same drawable as getWidgetBackground, so editing
        // desktop_eq_bg_02 changes all three.
        return R.drawable.desktop_eq_bg_02;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_02;
    }


    @Override
    public int getDialogBackground() {
        // A black dialog drawable, shared with ThemeThree and ThemeSeven.
        return R.drawable.dialog_bg_black;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_02;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_02;
    }




    @Override
    public int getTrackColor() {
        // An opaque track color, equal to ThemeThree's, unlike the 0x33 alpha track in some other
        // themes.
        return 0xff606060;
    }


    @Override
    public int getThumbColor() {
        return 0xff141d24;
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
        // A constant key, the same for every ThemeTwo instance.
        return "theme_two";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
