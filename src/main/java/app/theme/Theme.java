/*
 * Base for the app's color themes: fromName maps a name string to a concrete subclass, and
 * subclasses supply colors, a name and drawable resource id arrays. The base turns those arrays
 * into state drawables through ColorStates. Sizing methods pick values from screen width in dp
 * and, above 320 dp, mostly from whether the device is a tablet.
 */
package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.DeviceTypeUtil;

import util.ColorStates;
import util.DisplayUtil;
import util.DpUtil;

public abstract class Theme {
   /**
    * Public, static and not final, so any code can change it for all themes.
    */
   public static int defaultColor = -9474193;

   // Unknown names fall back to the first theme.
   public static Theme fromName(String name) {
      // Matching is exact and case-sensitive, and a null name also yields ThemeOne because equals
      // on a literal returns false for null; for example "theme_fives" gives ThemeFive.
      return !"theme_one".equals(name)?(!"theme_two".equals(name)?(!"theme_three".equals(name)?(!"theme_four".equals(name)?(!"theme_fives".equals(name)?(!"theme_six".equals(name)?(!"theme_seven".equals(name)?(!"theme_eight".equals(name)?(!"theme_nine".equals(name)?(!"theme_ten".equals(name)?(!"theme_eleven".equals(name)?(!"theme_twelve".equals(name)?(!"theme_thirteen".equals(name)?(!"theme_fourteen".equals(name)?(!"theme_fifteen".equals(name)?new ThemeOne():new ThemeFifteen()):new ThemeFourteen()):new ThemeThirteen()):new ThemeTwelve()):new ThemeEleven()):new ThemeTen()):new ThemeNine()):new ThemeEight()):new ThemeSeven()):new ThemeSix()):new ThemeFive()):new ThemeFour()):new ThemeThree()):new ThemeTwo()):new ThemeOne();
   }

   public boolean isThemeFives() {
      return "theme_fives".equals(this.getName());
   }

   /**
    * The drawable getters differ only in which subclass id array they pass and which ColorStates
    * factory, pressed, enabled or selected, they call.
    */
   public Drawable getGradientDrawable(Context context) {
      return ColorStates.createPressedDrawable(context, this.getGradientDrawableIds());
   }

   public Drawable getRippleDrawable(Context context) {
      return ColorStates.createEnabledDrawable(context, this.getRippleDrawableIds());
   }

   public Drawable getSelectorDrawable(Context context) {
      return ColorStates.createSelectedDrawable(context, this.getSelectorDrawableIds());
   }

   public Drawable getBackgroundDrawable(Context context) {
      return ColorStates.createSelectedDrawable(context, this.getBackgroundDrawableIds());
   }

   public Drawable getStrokeDrawable(Context context) {
      return ColorStates.createEnabledDrawable(context, this.getStrokeDrawableIds());
   }

   /**
    * Screens of at most 320 dp get 3.2, wider ones 3.0.
    */
   public float getTextScale(Context context) {
      if(DisplayUtil.getScreenWidthDp(context) <= 320) {
         return 3.2F;
      } else {
         DeviceTypeUtil.isTablet(context);
         return 3.0F;
      }
   }

   /**
    * Example: a 360 dp phone gets 3.2, a 600 dp tablet 3.0, and any screen of 320 dp or less 3.3,
    * since width is tested first.
    */
   public float getScaleFactor(Context context) {
      if(DisplayUtil.getScreenWidthDp(context) <= 320) {
         return 3.3F;
      } else {
         boolean tablet = DeviceTypeUtil.isTablet(context);
         return tablet?3.0F:3.2F;
      }
   }

   /**
    * Returns pixels, not dp: 10 dp on narrow screens, 13 dp on wider tablets and 12 dp on wider
    * phones, converted by DpUtil for the context's density.
    */
   public int getIndentPx(Context context) {
      if(DisplayUtil.getScreenWidthDp(context) <= 320) {
         return DpUtil.dpToPx(context, 10.0F);
      } else {
         boolean tablet = DeviceTypeUtil.isTablet(context);
         return DpUtil.dpToPx(context, tablet?13.0F:12.0F);
      }
   }

   /**
    * Same width-then-tablet order as getIndentPx, with 8, 12 and 10 dp.
    */
   public int getPaddingPx(Context context) {
      if(DisplayUtil.getScreenWidthDp(context) <= 320) {
         return DpUtil.dpToPx(context, 8.0F);
      } else {
         boolean tablet = DeviceTypeUtil.isTablet(context);
         return DpUtil.dpToPx(context, tablet?12.0F:10.0F);
      }
   }

   /**
    * Seven listed names get one fixed overlay color, every other name the other; the choice rests
    * only on getName.
    */
   public int getOverlayColor() {
      String name = this.getName();
      return !"theme_one".equals(name) && !"theme_two".equals(name) && !"theme_three".equals(name) && !"theme_seven".equals(name) && !"theme_eleven".equals(name) && !"theme_twelve".equals(name) && !"theme_fourteen".equals(name)?436207616:150994943;
   }

   public abstract int getErrorColor();

   public abstract int getDialogBackground();

   public abstract int getPressedColor();

   public abstract int getDisabledColor();

   public abstract int getSwitchColor();

   public abstract int getThumbColor();

   public abstract int getTrackColor();

   public abstract int getHintColor();

   public abstract int getIconColor();

   public abstract int getWidgetBackground();

   public abstract int getAccentColor();

   public abstract int getSubtitleColor();

   public abstract int getLinkColor();

   public abstract int getTitleColor();

   public abstract int getTextColor();

   public abstract int getHighlightColor();

   public abstract int getWidgetEffectOnBackground();

   public abstract int getToolbarColor();

   public abstract int getWidgetTitleImage();

   public abstract int getWidgetEffectOffBackground();

   public abstract int getControlBackground();

   public abstract int getShadowColor();

   public abstract int getElevation();

   protected abstract int[] getGradientDrawableIds();

   public abstract int[] getPanelDrawableIds();

   public abstract int[] getRippleDrawableIds();

   public abstract int[] getSelectorDrawableIds();

   public abstract int[] getBackgroundDrawableIds();

   public abstract int[] getStrokeDrawableIds();

   public abstract int[] getProgressDrawableIds();

   /**
    * Must return the same strings fromName matches, since isThemeFives and getOverlayColor compare
    * against them.
    */
   public abstract String getName();
}
