/*
 * Drives the gift wall end to end. The store JSON is written through AdShowersTest.writeStore, and
 * GiftManager is asked to open the wall from a host activity. The recorded intent is then replayed
 * into a real GiftActivity, whose two grids, empty state, badges and store link are checked.
 * Hot-apps mode and plain gifts mode share the openWall path.
 */
package app.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.ijoysoft.appwall.display.GiftActivity;
import com.zenlelor.library.activity.PresetScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.shower.AdShowersTest;
import app.gift.GiftManager;
import music.audio.effect.equalizer.R;

/** The gift wall as the drawer and the settings open it, over the local gift store. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    /**
     * Three gifts at indexes 0, 5 and 6; the assertions expect the first two in the first grid and
     * the third in the second.
     */
    private static final String STORE = "[{\"packageName\":\"com.example.a\",\"title\":\"A\",\"index\":0},"
            + "{\"packageName\":\"com.example.b\",\"title\":\"B\",\"index\":5},"
            + "{\"packageName\":\"com.example.c\",\"title\":\"C\",\"index\":6}]";
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void giftsSplitIntoTwoGridsAtStartIndex() throws Exception {
        AdShowersTest.writeStore(STORE);
        Activity wall = openWall(false);
        assertEquals(2, grid(wall, R.id.wall_first_grid).getAdapter().getCount());
        assertEquals(1, grid(wall, R.id.wall_second_grid).getAdapter().getCount());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.wall_content).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.wall_empty).getVisibility());
    }

    @Test
    public void emptyStoreShowsEmptyState() throws Exception {
        // Writes no store, so the wall finds no gifts and shows only its empty view.
        Activity wall = openWall(false);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.wall_empty).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.wall_content).getVisibility());
    }

    @Test
    public void hotAppsLeaveOutInstalledGifts() throws Exception {
        AdShowersTest.writeStore(STORE);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.a";
        // Marks com.example.a as installed; hot-apps mode drops it from the first grid, while the
        // second grid keeps its one gift.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Activity wall = openWall(true);
        assertEquals(1, grid(wall, R.id.wall_first_grid).getAdapter().getCount());
        assertEquals(1, grid(wall, R.id.wall_second_grid).getAdapter().getCount());
    }

    @Test
    public void tapKeepsClickCountAndOpensStorePage() throws Exception {
        AdShowersTest.writeStore(STORE);
        Activity wall = openWall(false);
        GridView grid = grid(wall, R.id.wall_first_grid);
        // Position 1 of the first grid is gift B, whose badge shows until the tile is tapped.
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.gift_badge).getVisibility());
        tile.performClick();
        PresetScreenTest.settle();
        assertEquals(View.GONE, tile.findViewById(R.id.gift_badge).getVisibility());
        Intent store = shadowOf(wall).getNextStartedActivity();
        // The tap opens the market page for B's package name.
        assertEquals("market://details?id=com.example.b", store.getDataString());
        // A freshly opened wall still reports one click for B, so the count outlives the activity.
        assertEquals(1, ((GiftAdapter) grid(openWall(false), R.id.wall_first_grid).getAdapter()).getItem(1).getClickCount());
    }

    private Activity openWall(boolean hotApps) throws InterruptedException {
        if (hotApps) {
            GiftManager.getInstance().openHotApps(host);
        } else {
            GiftManager.getInstance().openGifts(host);
        }
        // Robolectric records started activities without launching them, so the intent GiftManager
        // sent is checked and then used to build the wall by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), intent.getComponent().getClassName());
        Activity wall = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        PresetScreenTest.settle();
        return wall;
    }

    private static GridView grid(Activity wall, int id) {
        return wall.findViewById(id);
    }

}
