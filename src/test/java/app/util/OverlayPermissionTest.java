/*
 * Checks OverlayPermission against Robolectric's overlay setting and its dialog: checkDrawOverlay
 * follows the setting, and the dialog's negative button closes the dialog without starting an
 * activity.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {
    @Test
    public void tellsWhetherThePermissionIsHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShadowSettings sets what Settings.canDrawOverlays reports, so each assertion sees the
        // value just set.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(OverlayPermission.checkDrawOverlay(activity));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(OverlayPermission.checkDrawOverlay(activity));
    }

    @Test
    public void cancelClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both trailing arguments are null here, so cancelling must work without them.
        OverlayPermission.showPermissionDialog(activity, null, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted to the main looper before the dialog's state is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
