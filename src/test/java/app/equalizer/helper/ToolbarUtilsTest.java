/*
 * Checks in a Robolectric activity that ToolbarUtils.wrapTitleText lets a long toolbar title take
 * two lines, reading the title view back through ToolbarUtils.getTitleTextView.
 */
package app.equalizer.helper;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarUtilsTest {
    @Test
    public void wrapTitleTextGivesATwoLineTitle() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Toolbar toolbar = new Toolbar(activity);
        toolbar.setTitle("Notification style of the equalizer");
        activity.setContentView(toolbar);

        ToolbarUtils.wrapTitleText(toolbar);
        // Fires the pre-draw listeners by hand, since nothing is drawn here, so any work
        // wrapTitleText leaves to that pass has run before maxLines is read.
        toolbar.getViewTreeObserver().dispatchOnPreDraw();

        TextView title = ToolbarUtils.getTitleTextView(toolbar);
        assertEquals(2, title.getMaxLines());
    }
}
