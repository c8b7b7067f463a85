/*
 * Supplies one theme to the Theme base type. Here the toolbar, switch, pressed and error colors
 * all share the opaque value 0xff1c1c1c, while the other themes shown use a white toolbar. Every
 * override returns a constant ARGB int or an R.drawable id and keeps no state, so the order of
 * calls does not matter. The array getters build a fresh array on each call. The paired arrays do
 * not share one order: the selector array is off then on, while the stroke, ripple and panel
 * arrays are on then off.
 */
package app.theme;

import music.audio.effect.equalizer.R;

/**
 * Fixed palette for one theme. The two widget title drawables use the black variants, while the
 * other themes shown use the white ones.
 */
public class ThemeFive extends Theme {

    @Override
    public int getAccentColor() {
        return 0xff5e8bfc;
    }


    @Override
    public int getToolbarColor() {
        return 0xff1c1c1c;
    }


    @Override
    public int getTextColor() {
        return 0xff798a92;
    }


    @Override
    public int getIconColor() {
        return 0xff000000;
    }


    @Override
    public int getShadowColor() {
        return 0xff666666;
    }


    @Override
    public int getWidgetTitleImage() {
        return R.drawable.widget_equalizer_title_black;
    }


    @Override
    public int getSwitchColor() {
        return 0xff1c1c1c;
    }

    @Override

    public int getControlBackground() {
        return R.drawable.control_bg_05;
    }


    @Override
    public int getDisabledColor() {
        return 0xffaaaaaa;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // The same drawable fills both slots, so the index the caller uses does not change the
        // result.
        return new int[] {
                R.drawable.effect_bg_05,
                R.drawable.effect_bg_05
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xffeeeeee;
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
                R.drawable.boost_unselected_05,
                R.drawable.boost_selected_05
        };
    }


    /**
     * On, then off. This is the reverse of getSelectorDrawableIds.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_05,
                R.drawable.thumb_off_05,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On comes first, matching getPanelDrawableIds and opposite to getSelectorDrawableIds.
        return new int[] {
                R.drawable.rotate_on_05,
                R.drawable.rotate_off_05
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // These are the same five frames that every other theme shown returns.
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
                R.drawable.desktop_bar_on_05,
                R.drawable.desktop_bar_off_05,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_05,
                R.drawable.switch_on_05
        };
    }


    @Override
    public int getElevation() {
        // Holds the same value as getThumbColor, a color int rather than a dimension.
        return 0xff7b7e8d;
    }


    @Override
    public int getPressedColor() {
        return 0xff1c1c1c;
    }


    @Override
    public int getErrorColor() {
        return 0xff1c1c1c;
    }


    @Override
    public int getTitleColor() {
        // This returns a drawable id rather than a color: the small black title that goes with
        // getWidgetTitleImage.
        return R.drawable.widget_equalizer_title_black_small;
    }


    @Override
    public int getSubtitleColor() {
        // The subtitle and hint getters both return the widget background drawable, so a change to
        // desktop_eq_bg_05 affects all three.
        return R.drawable.desktop_eq_bg_05;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_05;
    }


    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_white;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_05;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_05;
    }




    @Override
    public int getTrackColor() {
        // An alpha of 0x33 is 51 out of 255, roughly 20 percent opaque white.
        return 0x33ffffff;
    }


    @Override
    public int getThumbColor() {
        return 0xff7b7e8d;
    }


    @Override
    public String getName() {
        // Returned exactly as written, ending in "fives"; any lookup by name must use this
        // spelling.
        return "theme_fives";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }

}
