/*
 * Supplies one theme to the Theme base type as constant ARGB ints and R.drawable ids, with no
 * state and no required call order. Many of its values match ThemeTwo: elevation, track, thumb,
 * pressed and error colors, and the black dialog drawable. Unlike most themes shown, its elevation
 * differs from its thumb color. The array getters allocate a new array on each call. In the paired
 * arrays, the selector array is off then on, while the stroke and panel arrays are on then off.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeThree extends Theme {

    @Override
    public int getAccentColor() {
        // With ff in the top byte the color is opaque, and the literal is a negative Java int.
        return 0xff5e8bfc;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff151924;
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
        return R.drawable.control_bg_03;
    }


    @Override
    public int getDisabledColor() {
        // Follows Theme.defaultColor, so a change to that base constant changes this theme too.
        return Theme.defaultColor;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots hold effect_bg_03, so either index gives the same background.
        return new int[] {
                R.drawable.effect_bg_03,
                R.drawable.effect_bg_03
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xff2a3855;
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
                R.drawable.boost_unselected_03,
                R.drawable.boost_selected_03
        };
    }


    /**
     * On comes first here, while getSelectorDrawableIds puts off first. Keep each array's order when
     * editing.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_03,
                R.drawable.thumb_off_03,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On then off, opposite to the selector array.
        return new int[] {
                R.drawable.rotate_on_03,
                R.drawable.rotate_off_03
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // These five frames are shared with every other theme shown.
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
                R.drawable.desktop_bar_on_03,
                R.drawable.desktop_bar_off_03,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_03,
                R.drawable.switch_on_03
        };
    }


    @Override
    public int getElevation() {
        // Unlike most themes here, this does not equal getThumbColor, which returns 0xff141d24.
        return 0xff000102;
    }


    @Override
    public int getTitleColor() {
        // This returns a drawable id, not a color.
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        // Subtitle and hint both return the widget background drawable, so the three change
        // together.
        return R.drawable.desktop_eq_bg_03;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_03;
    }


    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_black;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_03;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_03;
    }




    @Override
    public int getTrackColor() {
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
        // A constant key for every instance.
        return "theme_three";
    }


    /**
     * Returns the shared unselected drawable with no theme suffix, the same id every theme shown
     * returns for the off state.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
