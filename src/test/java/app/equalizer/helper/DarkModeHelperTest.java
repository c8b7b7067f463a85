/*
 * Robolectric's night qualifier is switched back and forth to check that DarkModeHelper reads
 * night mode from the context's configuration and records it on update, and that changeNightMode
 * returns true only for a uiMode that differs from the stored one, so a repeated call reports no
 * change.
 */
package app.equalizer.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DarkModeHelperTest {
    @Test
    public void reportsAndFollowsTheNightMode() {
        Context context = RuntimeEnvironment.getApplication();
        DarkModeHelper helper = DarkModeHelper.getInstance();
        RuntimeEnvironment.setQualifiers("notnight");
        assertFalse(helper.isNightMode(context));
        helper.updateNightMode(context);
        assertFalse(helper.getNightMode());

        RuntimeEnvironment.setQualifiers("night");
        assertTrue(helper.isNightMode(context));
        int uiMode = context.getResources().getConfiguration().uiMode;
        assertTrue(helper.changeNightMode(uiMode));
        assertTrue(helper.getNightMode());
        assertFalse(helper.changeNightMode(uiMode));
    }
}
