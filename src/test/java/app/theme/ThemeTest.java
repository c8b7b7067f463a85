/*
 * Checks Theme.fromName and what a theme gives back. Each of the fifteen names maps to a theme
 * reporting that name, and unknown or null names fall back to ThemeOne. Overlay colours differ
 * between themes, and the knob and toggle drawables switch resources with the view state.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import music.audio.effect.equalizer.R;
import util.ColorStates;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Ordered so that the position matches the theme; only index 4, theme_fives, reports
     * isThemeFives.
     */
    private static final String[] NAMES = {"theme_one", "theme_two", "theme_three", "theme_four",
            "theme_fives", "theme_six", "theme_seven", "theme_eight", "theme_nine", "theme_ten",
            "theme_eleven", "theme_twelve", "theme_thirteen", "theme_fourteen", "theme_fifteen"};

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachNameGivesItsTheme() {
        for (int i = 0; i < NAMES.length; i++) {
            Theme theme = Theme.fromName(NAMES[i]);
            assertEquals(NAMES[i], theme.getName());
            assertEquals(i == 4, theme.isThemeFives());
        }
    }

    @Test
    public void unknownNameGivesThemeOne() {
        // Both an out-of-range name and null yield ThemeOne, so any unknown name gets ThemeOne's
        // accent colour, the one asserted below.
        assertTrue(Theme.fromName("theme_sixteen") instanceof ThemeOne);
        assertTrue(Theme.fromName(null) instanceof ThemeOne);
        assertEquals(0xFF30FF61, Theme.fromName("nothing").getAccentColor());
    }

    @Test
    public void overlayColourFollowsTheTheme() {
        assertEquals(0x08FFFFFF, Theme.fromName("theme_one").getOverlayColor());
        assertEquals(0x1A000000, Theme.fromName("theme_four").getOverlayColor());
    }

    @Test
    public void knobDrawableIsOffWhileDisabledAndSwitchOnWhileSelected() {
        Theme theme = Theme.fromName("theme_two");
        // The knob drawable is a state list; getCurrent gives the layer chosen for the last state
        // set, and Robolectric records which resource that layer was built from.
        Drawable knob = theme.getStrokeDrawable(context);
        knob.setState(ColorStates.STATE_DISABLED);
        assertEquals(R.drawable.rotate_off_02, shadowOf(knob.getCurrent()).getCreatedFromResId());
        knob.setState(ColorStates.STATE_PRESSED);
        assertEquals(R.drawable.rotate_on_02, shadowOf(knob.getCurrent()).getCreatedFromResId());
        // The toggle follows the selected state rather than pressed: selected shows switch_on_02,
        // and the normal state shows switch_off_02.
        Drawable toggle = theme.getSelectorDrawable(context);
        toggle.setState(ColorStates.STATE_SELECTED);
        assertEquals(R.drawable.switch_on_02, shadowOf(toggle.getCurrent()).getCreatedFromResId());
        toggle.setState(ColorStates.STATE_NORMAL);
        assertEquals(R.drawable.switch_off_02, shadowOf(toggle.getCurrent()).getCreatedFromResId());
    }
}
