/*
 * Checks EdgeUtils.nextEdgeName, which names a new edge one above the highest number used by names
 * of the form Color N.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class EdgeUtilsTest {
    private static EdgeEntity edge(String name) {
        EdgeEntity entity = new EdgeEntity();
        entity.setName(name);
        return entity;
    }

    @Test
    public void nextNameNumbersAfterTheHighest() {
        Robolectric.buildActivity(Activity.class).setup();

        // A null list counts as no edges, giving Color 1.
        assertEquals("Color 1", EdgeUtils.nextEdgeName(null));
        List<EdgeEntity> edges = new ArrayList<>();
        edges.add(edge("Color 2"));
        edges.add(edge("Color 5"));
        edges.add(edge("Red 9"));
        edges.add(edge("Color x"));
        edges.add(edge("Color"));
        // Only Color 2 and Color 5 count, while Red 9, Color x and a bare Color are passed over;
        // the highest is therefore 5 and the next name is Color 6.
        assertEquals("Color 6", EdgeUtils.nextEdgeName(edges));
    }
}
