package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void valuesWrittenAreReadBackByANewInstance() throws Exception {
        Preferences preferences = Preferences.getInstance();
        assertEquals("theme_one", preferences.getThemeSkin());
        assertTrue(preferences.isFirstClickMaxVolume());

        preferences.setThemeSkin("theme_nine");
        preferences.setFirstClickMaxVolume(false);

        Constructor<Preferences> constructor = Preferences.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Preferences fresh = constructor.newInstance();
        assertEquals("theme_nine", fresh.getThemeSkin());
        assertFalse(fresh.isFirstClickMaxVolume());
    }
}
