/*
 * Shows a CustomToast in a Robolectric activity. It checks that the toast's text view is added to
 * the content frame and placed 60 dp above the given y, and that it is removed once its hide delay
 * has passed after scheduleHide.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import music.audio.effect.equalizer.R;
import util.DpUtil;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {
    @Test
    public void showsTextOverTheContentAtThePlaceAndHidesAfterItsDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        CustomToast toast = new CustomToast(activity);

        // The knob places the toast before it shows it.
        toast.showAt("+40%", 200, 500);
        toast.setBackgroundColor(0xFF112233);
        toast.show();

        TextView text = content.findViewById(R.id.txtToast);
        assertEquals("+40%", text.getText().toString());
        View toastView = (View) text.getParent();
        assertSame(content, toastView.getParent());
        // The expected top margin is the y passed to showAt minus 60 dp converted to pixels; the x
        // of 200 is not checked.
        int top = 500 - DpUtil.dpToPx(activity, 60f);
        assertEquals(top, ((ViewGroup.MarginLayoutParams) toastView.getLayoutParams()).topMargin);

        toast.scheduleHide();
        // At 2.9 s the toast is still attached and 0.2 s more removes it, so the hide lands
        // between 2.9 s and 3.1 s after scheduleHide.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertSame(content, toastView.getParent());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(toastView.getParent());
    }
}
