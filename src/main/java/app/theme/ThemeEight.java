/*
 * Supplies one complete theme to the Theme base type. Each override returns either a packed ARGB
 * color int or an R.drawable resource id. None of them reads state or takes input, so the calls
 * can come in any order and always give the same answer. The array getters build a new array on
 * each call, so a caller that edits one cannot change later results. Two-entry arrays hold paired
 * states, but the order is not the same in every getter, so index 0 is not always the active
 * state.
 */
package app.theme;

import music.audio.effect.equalizer.R;

public class ThemeEight extends Theme {

    @Override
    public int getAccentColor() {
        // A hex color with ff in the top byte is opaque and, as a Java int, negative; for example,
        // 0xffffffff in getToolbarColor is -1.
        return 0xffffdb2a;
    }


    @Override
    public int getToolbarColor() {
        return 0xffffffff;
    }


    @Override
    public int getTextColor() {
        return 0xff05443d;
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
        return R.drawable.control_bg_08;
    }


    @Override
    public int getDisabledColor() {
        return 0xff808788;
    }


    @Override
    protected int[] getGradientDrawableIds() {
        // Both slots name the same drawable, so whichever index the base class picks, the effect
        // background looks the same.
        return new int[] {
                R.drawable.effect_bg_08,
                R.drawable.effect_bg_08
        };
    }


    @Override
    public int getHighlightColor() {
        return 0xff17b5a5;
    }


    @Override
    public int getLinkColor() {
        // The alpha byte is 00, so this color is fully transparent whatever its RGB bits are.
        return 0x00000000;
    }


    @Override
    public int[] getBackgroundDrawableIds() {
        // Index 0 is unselected and index 1 is selected.
        return new int[] {
                R.drawable.boost_unselected_08,
                R.drawable.boost_selected_08
        };
    }


    /**
     * On, then off. The order is opposite to getSelectorDrawableIds.
     */
    @Override
    public int[] getRippleDrawableIds() {
        return new int[] {
                R.drawable.thumb_on_08,
                R.drawable.thumb_off_08,
        };
    }


    @Override
    public int[] getStrokeDrawableIds() {
        // On comes first and off second, the same as getPanelDrawableIds and opposite to
        // getSelectorDrawableIds.
        return new int[] {
                R.drawable.rotate_on_08,
                R.drawable.rotate_off_08
        };
    }


    @Override
    public int[] getProgressDrawableIds() {
        // The other themes shown return these same five frames, so editing this list changes only
        // this theme.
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
                R.drawable.desktop_bar_on_08,
                R.drawable.desktop_bar_off_08,
        };
    }




    @Override
    public int[] getSelectorDrawableIds() {
        return new int[] {
                R.drawable.switch_off_08,
                R.drawable.switch_on_08
        };
    }


    @Override
    public int getElevation() {
        // Holds the same value as getThumbColor, a color int rather than a dimension.
        return 0xff0d534c;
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
        // Despite its name, this returns a drawable id. getSubtitleColor and getHintColor also
        // return drawable ids, and both return the same drawable as getWidgetBackground.
        return R.drawable.widget_equalizer_title_white_small;
    }


    @Override
    public int getSubtitleColor() {
        return R.drawable.desktop_eq_bg_08;
    }


    @Override
    public int getHintColor() {
        return R.drawable.desktop_eq_bg_08;
    }


    @Override
    public int getDialogBackground() {
        return R.drawable.dialog_bg_white;
    }


    @Override
    public int getWidgetBackground() {
        return R.drawable.desktop_eq_bg_08;
    }


    @Override
    public int getWidgetEffectOnBackground() {
        return R.drawable.widget_equalizer_item_bg_08;
    }




    @Override
    public int getTrackColor() {
        // An alpha of 0x33 is 51 out of 255, about 20 percent opacity over white.
        return 0x33ffffff;
    }


    @Override
    public int getThumbColor() {
        return 0xff0d534c;
    }


    @Override
    public String getName() {
        // A constant key, so every ThemeEight instance reports the same name.
        return "theme_eight";
    }


    /**
     * Drawable id.
     */
    @Override
    public int getWidgetEffectOffBackground() {
        return R.drawable.widget_equalizer_item_bg_unselected;
    }
}
