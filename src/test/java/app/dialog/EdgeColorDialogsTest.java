package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.ijoysoft.equalizer.service.EqualizerApplication;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.colorpicker.ColorPickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import edge.EdgeLightCallback;
import edge.EdgeLightPalette;
import edge.EdgeLightPresets;
import music.audio.effect.equalizer.R;
import task.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
@Config(application = EqualizerApplication.class)
public class EdgeColorDialogsTest {
    private FragmentActivity activity;
    private final List<int[]> heardColors = new ArrayList<>();

    private final EdgeLightCallback listener = new EdgeLightCallback() {
        @Override
        public void onPaletteChanged() {
        }

        @Override
        public void onEdgeVisibilityChanged(boolean visible) {
        }

        @Override
        public void onEdgeColorsChanged(int[] colors) {
            heardColors.add(colors);
        }

        @Override
        public void onLightingReset() {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EdgeLightPalette.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        EdgeLightPalette.getInstance().removeListener(listener);
    }

    private void show(android.support.v4.app.DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private static EdgeEntity edge(String name, int color) {
        EdgeEntity entity = new EdgeEntity();
        entity.setName(name);
        entity.setColor(color);
        return entity;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (EdgeEntity entity : EdgeLightPresets.getInstance().getDefaultColors()) {
            names.add(entity.getName());
        }
        return names;
    }

    @Test
    public void pickedColourIsAddedToTheUsersColoursAndLit() {
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(edge("Color 5", 0xFF000000), 0);
        show(dialog);
        ColorPickerView picker = dialog.getView().findViewById(R.id.cpv_color_picker_view);
        picker.setColor(0xFF123456, true);
        dialog.getView().findViewById(R.id.dialog_button_select).performClick();

        List<EdgeEntity> stored = EdgeLightPresets.getInstance().getDefaultColors();
        EdgeEntity added = stored.get(stored.size() - 1);
        assertEquals("Color 5", added.getName());
        assertEquals(0xFF123456, added.getColor());
        int[] lit = heardColors.get(heardColors.size() - 1);
        assertEquals(stored.size(), lit.length);
        assertEquals(0xFF123456, lit[lit.length - 1]);
    }

    @Test
    public void pickerOfTypeOneRemovesTheColourOfItsName() {
        assertTrue(storedNames().contains("Color 2"));
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(edge("Color 2", 0xFF0000FF), 1);
        show(dialog);
        dialog.getView().findViewById(R.id.dialog_button_select).performClick();

        assertEquals(3, storedNames().size());
        assertFalse(storedNames().contains("Color 2"));
        assertEquals(3, heardColors.get(heardColors.size() - 1).length);
    }

    @Test
    public void renameStoresTheNewNameAndReloadsThePalette() throws InterruptedException {
        EdgeEntity first = EdgeLightPresets.getInstance().getDefaultColors().get(0);
        RenameDialog dialog = RenameDialog.newInstance(first);
        show(dialog);
        ((EditText) dialog.getView().findViewById(R.id.dialog_edittext)).setText("Sunset");
        dialog.getView().findViewById(R.id.dialog_button_rename).performClick();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();

        assertEquals("Sunset", storedNames().get(0));
        assertEquals(first.getColor(), EdgeLightPresets.getInstance().getDefaultColors().get(0).getColor());
        assertEquals(1, heardColors.size());
    }

    @Test
    public void renameToANameInUseIsRefused() {
        RenameDialog dialog = RenameDialog.newInstance(EdgeLightPresets.getInstance().getDefaultColors().get(0));
        show(dialog);
        ((EditText) dialog.getView().findViewById(R.id.dialog_edittext)).setText("Color 3");
        dialog.getView().findViewById(R.id.dialog_button_rename).performClick();

        assertEquals(activity.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("Color 1", storedNames().get(0));
        assertTrue(dialog.isAdded());
    }
}
