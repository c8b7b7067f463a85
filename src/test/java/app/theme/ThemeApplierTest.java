/*
 * Builds a small view tree by hand and runs ThemeApplier.applyThemeTree over it with one theme. It
 * checks that views are styled by their tag, that a subtree under an ignore-tagged parent is left
 * as it was, and that a tag the applier does not handle itself reaches the callback.
 */
package app.theme;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplierTest {
    @Test
    public void applyThemeTreeStylesTaggedViewsAndSkipsIgnoredOnes() {
        Application context = RuntimeEnvironment.getApplication();
        Theme theme = Theme.fromName("theme_two");
        LinearLayout root = new LinearLayout(context);
        TextView title = text(context, root, "titleColor");
        View divider = new View(context);
        divider.setTag("divider");
        root.addView(divider);
        ImageView toggle = new ImageView(context);
        toggle.setTag("equalizerSelectBox");
        root.addView(toggle);
        FrameLayout ignored = new FrameLayout(context);
        ignored.setTag("ignore");
        root.addView(ignored);
        TextView skipped = text(context, ignored, "titleColor");
        // Recorded before applying so the later check can tell that the skipped view was not
        // recoloured.
        int skippedColor = skipped.getCurrentTextColor();
        text(context, root, "custom");
        List<Object> handed = new ArrayList<>();

        // The callback only records each tag it is handed, so the list shows which tags the
        // applier passed on.
        ThemeApplier.getInstance().applyThemeTree(root, theme, (t, tag, view) -> handed.add(tag));

        assertEquals(theme.getSwitchColor(), title.getCurrentTextColor());
        assertTrue(divider.getBackground() != null);
        assertNotNull(toggle.getDrawable());
        assertEquals(skippedColor, skipped.getCurrentTextColor());
        // Only custom reaches the callback: the titleColor, divider and equalizerSelectBox views
        // are styled by the applier, and the titleColor view under the ignored layout is neither
        // styled nor handed on.
        assertEquals("[custom]", handed.toString());
    }

    private static TextView text(Application context, android.view.ViewGroup parent, String tag) {
        TextView view = new TextView(context);
        view.setTag(tag);
        parent.addView(view);
        return view;
    }
}
