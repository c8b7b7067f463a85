/*
 * Walks a view hierarchy and restyles each view according to the string in its tag, using colors
 * and drawables from a Theme. The singleton holds the active Theme, which is loaded from
 * Preferences on first use. setTheme replaces it, saves the name and posts a ThemeChangedEvent; it
 * restyles no view itself. applyThemeTree visits views depth-first and hands each tagged view to
 * applyThemeAttr. That method matches at most one known tag and returns, and passes any tag it
 * does not recognise to an optional ThemeCallback. Static helpers build the state-list and rounded
 * gradient backgrounds that several tags share.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import com.zenlelor.library.activity.model.edge.ShapeSelectItemView;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.view.AppWallCountView;
import com.zenlelor.library.view.PlayStateView;
import com.zenlelor.library.view.SeekBar;
import android.support.design.widget.TabLayout;
import com.ijoysoft.appwall.AppWallAnimLayout;

import app.util.DeviceTypeUtil;
import app.util.Preferences;
import org.greenrobot.eventbus.EventBus;
import app.compat.ResourceCompat;
import events.ThemeChangedEvent;
import util.ColorStates;
import util.DisplayUtil;
import util.DpUtil;
import util.DrawableUtil;
import util.ViewBackgrounds;

import music.audio.effect.equalizer.R;

/**
 * 主题应用器
 * 负责将主题样式应用到各种 UI 组件
 */
public class ThemeApplier {

    private static ThemeApplier instance;
    /**
     * Active theme. The constructor sets it from Preferences, and only setTheme replaces it
     * afterwards; applyCurrentTheme and applyThemeWithCallback read it.
     */
    private Theme theme;

    private ThemeApplier() {
        // Starts from the skin name stored in Preferences, which is the same value setTheme
        // writes.
        theme = Theme.fromName(Preferences.getInstance().getThemeSkin());
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the outer check from building two instances.
     */
    public static ThemeApplier getInstance() {
        if (instance == null) {
            synchronized (ThemeApplier.class) {
                if (instance == null) {
                    instance = new ThemeApplier();
                }
            }
        }
        return instance;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(String themeName) {
        // The field is set before saving and posting, so subscribers that call getTheme while the
        // event is delivered already see the new theme.
        this.theme = Theme.fromName(themeName);
        Preferences.getInstance().setThemeSkin(themeName);
        // 发送主题变更事件
        EventBus.getDefault().post(new ThemeChangedEvent(this.theme));
    }

    /**
     * 应用当前主题到指定 View 树
     */
    public void applyCurrentTheme(View view) {
        // Passes no callback, so a view whose tag matches no built-in case is left unchanged.
        applyThemeTree(view, getTheme(), null);
    }

    /**
     * 递归应用主题到视图树
     */
    public void applyThemeTree(View v, Theme theme, ThemeCallback callback) {
        if (v == null) {
            return;
        }

        // The tag is the styling key. A null tag leaves the view itself alone, but its children
        // are still visited below.
        Object tag = v.getTag();

        // ignore - skip this view
        if ("ignore".equals(tag)) {
            // An ignore tag prunes the whole subtree: neither this view nor any of its descendants
            // is styled.
            return;
        }

        // 应用主题属性
        if (tag != null) {
            // Tags are compared with String equals, so a non-String tag matches no built-in key
            // and can only reach the callback.
            applyThemeAttr(v, theme, callback, tag);
        }

        // 递归子视图
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Recursion is depth-first, so a parent is styled before its children, and each child
            // is walked fully before the next one.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyThemeTree(group.getChildAt(i), theme, callback);
            }
        }
    }

    /**
     * 应用当前主题并带自定义回调
     */
    public void applyThemeWithCallback(View view, ThemeCallback callback) {
        // Built-in keys still take priority, because the callback never sees a tag that
        // applyThemeAttr recognises.
        applyThemeTree(view, getTheme(), callback);
    }

    /**
     * 应用主题属性到单个 View
     */
    private void applyThemeAttr(View v, Theme t, ThemeCallback callback, Object tag) {
        // activityBackground
        if ("activityBackground".equals(tag)) {
            // A nonzero getLinkColor is passed to setBackgroundResource as a drawable id. Zero
            // falls back to a solid getHighlightColor; ThemeOne returns 0 here, so it takes the
            // solid path.
            if (t.getLinkColor() != 0) {
                v.setBackgroundResource(t.getLinkColor());
            } else {
                v.setBackgroundColor(t.getHighlightColor());
            }
            return;
        }

        // edgeBackground
        if ("edgeBackground".equals(tag)) {
            // Same as activityBackground, except that isThemeFives themes get a fixed solid color
            // before the link color is checked.
            if (t.isThemeFives()) {
                v.setBackgroundColor(-1315861);
            } else if (t.getLinkColor() != 0) {
                v.setBackgroundResource(t.getLinkColor());
            } else {
                v.setBackgroundColor(t.getHighlightColor());
            }
            return;
        }

        // titleColor
        if ("titleColor".equals(tag)) {
            // Text and image views both get the switch color. Other view types are left as they
            // are, and the callback is not consulted because the case returns.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(t.getSwitchColor());
            }
            if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(t.getSwitchColor());
            }
            return;
        }

        // selectBox
        if ("selectBox".equals(tag)) {
            // Views that are not AppCompatCheckBox are skipped, because the compat tint helper is
            // applied through that type.
            if (!(v instanceof AppCompatCheckBox)) {
                return;
            }
            android.support.v4.widget.CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) v,
                    ColorStates.createCheckedColors(t.getSwitchColor(), t.getAccentColor(), t.getDisabledColor()));
            return;
        }

        // switchCompat
        if ("switchCompat".equals(tag)) {
            if (v instanceof SwitchCompat) {
                // isThemeFives themes get a fixed thumb value and all others get white. Both the
                // thumb value and the accent color go to DeviceTypeUtil.setSwitchColor.
                int thumbColor = t.isThemeFives() ? -5592406 : Color.WHITE;
                DeviceTypeUtil.setSwitchColor((SwitchCompat) v,
                        t.getAccentColor(), thumbColor);
            }
            return;
        }

        // tabLayout
        if ("tabLayout".equals(tag)) {
            if (v instanceof TabLayout) {
                TabLayout tabLayout = (TabLayout) v;
                // Unselected tab text uses the switch color and selected text uses the accent,
                // which matches the indicator.
                tabLayout.setTabTextColors(t.getSwitchColor(), t.getAccentColor());
                tabLayout.setSelectedTabIndicatorColor(t.getAccentColor());
            }
            return;
        }

        // divider
        if ("divider".equals(tag)) {
            // theme_four, theme_six, theme_eight and theme_nine share one fixed divider color.
            // Every other theme picks between two fixed values by isThemeFives.
            if ("theme_four".equals(t.getName()) || "theme_six".equals(t.getName())
                    || "theme_eight".equals(t.getName()) || "theme_nine".equals(t.getName())) {
                v.setBackgroundColor(654311423);
            } else {
                v.setBackgroundColor(t.isThemeFives() ? 436207616 : 352321535);
            }
            return;
        }

        // equalizerText
        if ("equalizerText".equals(tag)) {
            if (v instanceof ImageView) {
                // An enabled-state list lets disabled equalizer controls show getDisabledColor on
                // their own, with no need to reapply the theme when the enabled flag changes.
                android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) v,
                        ColorStates.createEnabledColors(t.getSwitchColor(), t.getDisabledColor()));
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(
                        ColorStates.createEnabledColors(t.getSwitchColor(), t.getDisabledColor()));
            }
            return;
        }

        // equalizerTextExtra
        if ("equalizerTextExtra".equals(tag)) {
            // Same as equalizerText, but the enabled color is one of a fixed pair chosen by
            // isThemeFives instead of the switch color.
            int color = t.isThemeFives() ? -1979711488 : -1275068417;
            if (v instanceof ImageView) {
                android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) v,
                        ColorStates.createEnabledColors(color, t.getDisabledColor()));
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(
                        ColorStates.createEnabledColors(color, t.getDisabledColor()));
            }
            return;
        }

        // equalizerSelectBox
        if ("equalizerSelectBox".equals(tag)) {
            // Only image views are handled. Any other view with this tag is left unchanged.
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(t.getSelectorDrawable(v.getContext()));
            }
            return;
        }

        // spinnerBackground
        if ("spinnerBackground".equals(tag)) {
            int width = v.getContext().getResources().getDimensionPixelSize(R.dimen.toggle_effect_view_width);
            // The cast requires the view's parent to be a LinearLayout. The params are changed in
            // place and then set again so that a new layout takes effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = width;
            // Height keeps a 260:60 ratio to the configured width, and integer division truncates.
            // For example, width 520 gives 120 and width 300 gives 18000/260 = 69.
            params.height = (width * 60) / 260;
            v.setLayoutParams(params);
            ViewBackgrounds.setBackground(v, t.getGradientDrawable(v.getContext()));
            return;
        }

        // spinnerIcon
        if ("spinnerIcon".equals(tag)) {
            if (v instanceof ImageView) {
                // The pressed color goes through the private getAccentColor, which substitutes a
                // fixed value for theme_nine.
                android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) v,
                        ColorStates.createPressedColors(t.getToolbarColor(), getAccentColor(t), t.getDisabledColor()));
            }
            return;
        }

        // spinnerText
        if ("spinnerText".equals(tag)) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(
                        ColorStates.createEnabledColors(t.getToolbarColor(), t.getDisabledColor()));
                // If the expand arrow cannot be loaded, the text is still colored but shows no
                // arrow.
                Drawable drawable = ResourceCompat.getDrawable(v.getContext(), R.drawable.vector_expand_more);
                if (drawable != null) {
                    Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
                    // Bounds are set explicitly because setCompoundDrawablesRelative, unlike the
                    // WithIntrinsicBounds variant, draws with the drawable's current bounds.
                    wrapped.setBounds(0, 0, wrapped.getMinimumWidth(), wrapped.getMinimumHeight());
                    android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrapped,
                            ColorStates.createEnabledColors(t.getToolbarColor(), t.getDisabledColor()));
                    ((TextView) v).setCompoundDrawablesRelative(null, null, wrapped, null);
                }
            } else {
                // Non-text views with this tag get a background that is white when enabled and
                // getDisabledColor when disabled.
                ViewBackgrounds.setBackground(v, createColorDrawable(Color.WHITE, t.getDisabledColor()));
            }
            return;
        }

        // spinnerDivider
        if ("spinnerDivider".equals(tag)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Tablets in landscape get 12dp top and bottom margins, and every other case gets 8dp.
            // The same LinearLayout parent requirement as spinnerBackground applies.
            int margin = DeviceTypeUtil.isTablet(v.getContext()) && DisplayUtil.isLandscape(v.getContext())
                    ? DpUtil.dpToPx(v.getContext(), 12.0F)
                    : DpUtil.dpToPx(v.getContext(), 8.0F);
            params.topMargin = margin;
            params.bottomMargin = margin;
            v.setLayoutParams(params);
            ViewBackgrounds.setBackground(v, createColorDrawable(t.getToolbarColor(), t.getDisabledColor()));
            return;
        }

        // equalizerSeekBar
        if ("equalizerSeekBar".equals(tag)) {
            // SeekBar here is the imported library view, not android.widget.SeekBar, and it
            // receives the whole theme object.
            if (v instanceof SeekBar) {
                ((SeekBar) v).setColorTheme(t);
            }
            return;
        }

        // volumeIcon
        if ("volumeIcon".equals(tag)) {
            if (!(v instanceof ImageView)) {
                return;
            }
            Drawable drawable = ResourceCompat.getDrawable(v.getContext(), R.drawable.vector_volume);
            if (drawable == null) {
                return;
            }
            Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
            // The tint list keys on the selected state and is built from getDisabledColor and
            // getAccentColor, so toggling selection recolors the icon without reapplying.
            android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrapped,
                    ColorStates.createSelectedColors(t.getDisabledColor(), t.getAccentColor()));
            ((ImageView) v).setImageDrawable(wrapped);
            return;
        }

        // volumeMake
        if ("volumeMake".equals(tag)) {
            if (v instanceof ImageView) {
                ImageView imageView = (ImageView) v;
                // The color is chosen from isSelected at apply time and fixed inside the filter,
                // so a later selection change shows only after the theme is applied again.
                imageView.setColorFilter(new LightingColorFilter(
                        imageView.isSelected() ? t.getAccentColor() : t.getDisabledColor(), 1));
            }
            return;
        }

        // gift_image
        if ("gift_image".equals(tag)) {
            if (!(v instanceof ImageView)) {
                return;
            }
            Drawable drawable = ResourceCompat.getDrawable(v.getContext(), R.drawable.vector_gift);
            if (drawable == null) {
                return;
            }
            Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
            // The icon is tinted through the compat wrapper with one color for all states. A
            // missing drawable leaves the view unchanged.
            android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrapped,
                    ColorStateList.valueOf(t.getSwitchColor()));
            ((ImageView) v).setImageDrawable(wrapped);
            return;
        }

        // gift_count
        if ("gift_count".equals(tag)) {
            if (v instanceof AppWallCountView) {
                ((AppWallCountView) v).setTextColor(
                        t.isThemeFives() ? Color.WHITE : Color.BLACK);
                // The cast assumes the view already has a GradientDrawable background. It is
                // recolored in place and then set again.
                android.graphics.drawable.GradientDrawable bg =
                        (android.graphics.drawable.GradientDrawable) v.getBackground();
                bg.setColor(t.getSwitchColor());
                ViewBackgrounds.setBackground(v, bg);
            }
            return;
        }

        // ControlBg
        if ("ControlBg".equals(tag)) {
            // getControlBackground() is used as a drawable resource id here, not as a color.
            v.setBackgroundResource(t.getControlBackground());
            return;
        }

        // controlBtn
        if ("controlBtn".equals(tag)) {
            if (!(v instanceof ImageView)) {
                return;
            }
            // A single-color tint ignores state, so pressed or disabled controls keep the switch
            // color.
            android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) v,
                    ColorStateList.valueOf(t.getSwitchColor()));
            return;
        }

        // volumeItem
        if ("volumeItem".equals(tag)) {
            if (v instanceof TextView) {
                ViewBackgrounds.setBackground(v, t.getBackgroundDrawable(v.getContext()));
                ((TextView) v).setTextColor(t.getSwitchColor());
            }
            return;
        }

        // themeColor / edgeThemeColor
        if ("themeColor".equals(tag) || "edgeThemeColor".equals(tag)) {
            // The checks run in order and only the first matching type gets a setter. A view of
            // any other type gets no foreground change.
            if (v instanceof PlayStateView) {
                ((PlayStateView) v).setColor(t.getAccentColor());
            } else if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(t.getAccentColor());
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(t.getAccentColor());
            }
            // edgeThemeColor does everything themeColor does, and also sets a fixed background
            // chosen by isThemeFives.
            if ("edgeThemeColor".equals(tag)) {
                v.setBackgroundColor(t.isThemeFives() ? -723724 : 150994943);
            }
            return;
        }

        // toolbarSetting
        if ("toolbarSetting".equals(tag)) {
            if (v instanceof AppWallAnimLayout) {
                // Only AppWallAnimLayout views are recolored. Their whole subtree is tinted black
                // or white by isThemeFives through tintViewRecursive.
                tintViewRecursive(v, t.isThemeFives() ? Color.BLACK : Color.WHITE);
            }
            return;
        }

        // SelectItem / SelectItemBg
        if ("SelectItem".equals(tag) || "SelectItemBg".equals(tag)) {
            int bgColor = t.isThemeFives() ? 335544320 : 352321535;
            // The two fixed shadow colors become the selected-state gradient in
            // createStateDrawable. bgColor is the unselected solid fill.
            int[] shadowColors = new int[]{-9807373, -376748};

            if (v instanceof ShapeSelectItemView) {
                ShapeSelectItemView selectItemView = (ShapeSelectItemView) v;
                // Selected items show the gradient and unselected items show the solid bgColor,
                // both with 8dp corners.
                selectItemView.setIconBackground(createStateDrawable(v.getContext(), bgColor, shadowColors, 8));
                // Text is built from the switch color at alpha 128 and at full strength, keyed on
                // the selected state.
                selectItemView.setTextColor(
                        ColorStates.createSelectedColors(
                                android.support.v4.graphics.ColorUtils.setAlphaComponent(t.getSwitchColor(), 128),
                                t.getSwitchColor()));
            } else if (v instanceof ShapeTuneItemView) {
                ((ShapeTuneItemView) v).setIconBackground(createGradientDrawable(v.getContext(), bgColor, 8));
            } else if (v instanceof ImageView) {
                // Plain image views get only the solid rounded background, with no selected-state
                // variant.
                ViewBackgrounds.setBackground(v, createGradientDrawable(v.getContext(), bgColor, 8));
            }

            if ("SelectItemBg".equals(tag)) {
                // SelectItemBg also paints a fixed background, chosen by isThemeFives, behind the
                // item.
                v.setBackgroundColor(t.isThemeFives() ? -723724 : 150994943);
            }
            return;
        }

        // borderStyle
        if ("borderStyle".equals(tag)) {
            if (!(v instanceof ImageView)) {
                return;
            }
            int colorVal = t.isThemeFives() ? 335544320 : 352321535;
            // Same selected/default drawable as SelectItem, applied as the background of an image
            // view.
            ViewBackgrounds.setBackground(v, createStateDrawable(v.getContext(), colorVal,
                    new int[]{-9807373, -376748}, 8));
            return;
        }

        // edgeChecked
        if ("edgeChecked".equals(tag)) {
            int checkColor;
            int uncheckColor;

            // isThemeFives themes use two fixed check and uncheck values. Other themes use the
            // switch color for checked and a fixed value for unchecked.
            if (t.isThemeFives()) {
                checkColor = 1711276032;
                uncheckColor = 1291845632;
            } else {
                checkColor = t.getSwitchColor();
                uncheckColor = 1627389951;
            }

            if (v instanceof ImageView) {
                android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) v,
                        ColorStates.createEnabledColors(checkColor, uncheckColor));
                // Image views get an enabled-state list and return here, before the checkbox
                // branch. Any other view that is not a checkbox is skipped.
                return;
            }

            if (!(v instanceof AppCompatCheckBox)) {
                return;
            }
            android.support.v4.widget.CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) v,
                    ColorStates.createCheckedColors(checkColor, t.getAccentColor(), uncheckColor));
            return;
        }

        // volumeDialogIcon
        if ("volumeDialogIcon".equals(tag)) {
            // The theme parameter is not used. Every theme gets the same DrawableUtil selector,
            // built from 0 and a fixed value.
            v.setBackground(DrawableUtil.createSelectorDrawable(0, 536870911));
            return;
        }

        // toolbar
        if ("toolbar".equals(tag)) {
            if (v instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) v;
                toolbar.setTitleTextColor(t.getSwitchColor());
                Drawable drawable = toolbar.getNavigationIcon();
                if (drawable != null) {
                    android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable,
                            ColorStateList.valueOf(t.getSwitchColor()));
                    // The navigation icon is tinted in place and then set again so that the
                    // toolbar shows it. A toolbar without an icon gets only the title color.
                    toolbar.setNavigationIcon(drawable);
                }
            }
            return;
        }

        // edgeOrientationView
        if ("edgeOrientationView".equals(tag)) {
            // ColorStateList returns the first matching entry. A view that is both selected and
            // disabled therefore takes the selected black or white, not the disabled color.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(new ColorStateList(
                        new int[][]{ColorStates.STATE_SELECTED, ColorStates.STATE_DISABLED, ColorStates.STATE_DEFAULT},
                        new int[]{t.isThemeFives() ? Color.WHITE : Color.BLACK, t.getDisabledColor(), t.getSwitchColor()}));
            } else if (v instanceof ImageView) {
                android.support.v4.widget.ImageViewCompat.setImageTintList((ImageView) v,
                        new ColorStateList(
                                new int[][]{ColorStates.STATE_SELECTED, ColorStates.STATE_DISABLED, ColorStates.STATE_DEFAULT},
                                new int[]{t.isThemeFives() ? Color.WHITE : Color.BLACK, t.getDisabledColor(), t.getSwitchColor()}));
            } else {
                // Views that are neither text nor image get a rounded state background. Its
                // selected gradient is solid accent because both stops are the same color.
                int bgColor = t.isThemeFives() ? 335544320 : 352321535;
                int[] shadowColors = new int[]{t.getAccentColor(), t.getAccentColor()};
                v.setBackground(createStateDrawable(v.getContext(), bgColor, shadowColors, 8));
            }
            return;
        }

        // edgeColorItem
        if ("edgeColorItem".equals(tag)) {
            int bgColor = t.isThemeFives() ? 335544320 : 352321535;
            int[] shadowColors = new int[]{t.getAccentColor(), t.getAccentColor()};
            // Same background as edgeOrientationView's fallback but with 6dp corners. It is set on
            // every view type before the text color is applied to text views.
            v.setBackground(createStateDrawable(v.getContext(), bgColor, shadowColors, 6));
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(new ColorStateList(
                        new int[][]{ColorStates.STATE_SELECTED, ColorStates.STATE_DISABLED, ColorStates.STATE_DEFAULT},
                        new int[]{t.isThemeFives() ? Color.WHITE : Color.BLACK, t.getDisabledColor(), t.getSwitchColor()}));
            }
            return;
        }

        // colorGroupItem
        if ("colorGroupItem".equals(tag)) {
            int bgColor = t.isThemeFives() ? 335544320 : 352321535;
            // The selected state uses a fixed two-stop gradient of equal colors and does not
            // depend on the theme's accent.
            v.setBackground(createStateDrawable(v.getContext(), bgColor,
                    new int[]{771751936, 771751936}, 8));
            return;
        }

        // holeRadioButton
        if ("holeRadioButton".equals(tag)) {
            int disabledColor = t.getDisabledColor();
            if (v instanceof RadioButton) {
                ((RadioButton) v).setTextColor(
                        ColorStates.createEnabledColors(t.getSwitchColor(), disabledColor));
                // The button tint uses accent when checked and getDisabledColor when disabled. Any
                // other state, such as unchecked and enabled, gets the accent at alpha 128.
                android.support.v4.widget.CompoundButtonCompat.setButtonTintList((CompoundButton) v,
                        new ColorStateList(
                                new int[][]{ColorStates.STATE_CHECKED, ColorStates.STATE_DISABLED, ColorStates.STATE_DEFAULT},
                                new int[]{t.getAccentColor(), t.getDisabledColor(),
                                        android.support.v4.graphics.ColorUtils.setAlphaComponent(t.getAccentColor(), 128)}));
            }
            return;
        }

        // 调用回调处理自定义逻辑
        if (callback != null) {
            // Reached only for a tag that no case above matched, because every matched case
            // returns first.
            callback.apply(t, tag, v);
        }
    }

    /**
     * 创建纯色 drawable
     */
    private static Drawable createColorDrawable(int normalColor, int disabledColor) {
        android.graphics.drawable.StateListDrawable drawable = new android.graphics.drawable.StateListDrawable();
        // Disabled is added before enabled so that a disabled view matches it first.
        drawable.addState(ColorStates.STATE_DISABLED, new android.graphics.drawable.ColorDrawable(disabledColor));
        drawable.addState(ColorStates.STATE_ENABLED, new android.graphics.drawable.ColorDrawable(normalColor));
        // setState gives the drawable the enabled look before any view state is pushed to it.
        drawable.setState(ColorStates.STATE_ENABLED);
        return drawable;
    }

    /**
     * 创建渐变 drawable
     */
    private static Drawable createGradientDrawable(Context context, int color, int radiusDp) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setOrientation(android.graphics.drawable.GradientDrawable.Orientation.TL_BR);
        drawable.setColor(color);
        // Solid rounded rectangle whose radius is given in dp and converted to pixels. For
        // example, 8 becomes 8dp of corner.
        drawable.setCornerRadius(DpUtil.dpToPx(context, radiusDp));
        return drawable;
    }

    /**
     * 创建带颜色的渐变 drawable
     */
    private static Drawable createGradientDrawableWithColors(Context context, int[] colors, int radiusDp) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setOrientation(android.graphics.drawable.GradientDrawable.Orientation.TL_BR);
        // Colors are laid out from top-left to bottom-right. Two equal colors give a flat fill.
        drawable.setColors(colors);
        drawable.setCornerRadius(DpUtil.dpToPx(context, radiusDp));
        return drawable;
    }

    /**
     * 创建状态 drawable
     */
    public static Drawable createStateDrawable(Context context, int color, int[] colors, int radiusDp) {
        android.graphics.drawable.StateListDrawable drawable = new android.graphics.drawable.StateListDrawable();
        // Selected is added first because StateListDrawable uses the first matching entry, so it
        // takes priority over the default entry.
        drawable.addState(ColorStates.STATE_SELECTED, createGradientDrawableWithColors(context, colors, radiusDp));
        drawable.addState(ColorStates.STATE_DEFAULT, createGradientDrawable(context, color, radiusDp));
        drawable.setState(ColorStates.STATE_DEFAULT);
        return drawable;
    }

    /**
     * 获取面板颜色
     */
    public static int getPanelColor(Theme theme) {
        // theme_four, theme_six and theme_eight share one fixed panel color. All other names,
        // theme_nine included, use the theme's accent color.
        return "theme_four".equals(theme.getName()) || "theme_six".equals(theme.getName())
                || "theme_eight".equals(theme.getName()) ? -404736 : theme.getAccentColor();
    }

    private int getAccentColor(Theme t) {
        // Used only for spinnerIcon's pressed color. Unlike getPanelColor, it swaps the value for
        // theme_nine alone.
        return "theme_nine".equals(t.getName()) ? -11225 : t.getAccentColor();
    }

    /**
     * 递归着色视图
     */
    private void tintViewRecursive(View v, int color) {
        // Honours the same ignore tag as applyThemeTree and skips that view and its subtree.
        if ("ignore".equals(v.getTag())) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        } else if (v instanceof Button) {
            ((Button) v).setTextColor(color);
        } else if (v instanceof ImageView) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // An image that is its parent's first child keeps its colors, and any other image gets
            // the color filter. The parent is cast to ViewGroup.
            if (!v.equals(parent.getChildAt(0))) {
                ((ImageView) v).setColorFilter(color);
            }
        } else if (v instanceof EditText) {
            ((EditText) v).setTextColor(color);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Only ViewGroups that match none of the branches above are descended into.
            for (int i = 0; i < vg.getChildCount(); i++) {
                tintViewRecursive(vg.getChildAt(i), color);
            }
        }
    }

    /**
     * 主题应用回调接口
     */
    public interface ThemeCallback {
        /**
         * Receives the theme, the unmatched tag and the view. It is called once for each such view
         * during a tree walk.
         */
        void apply(Theme theme, Object tag, View view);
    }
}
