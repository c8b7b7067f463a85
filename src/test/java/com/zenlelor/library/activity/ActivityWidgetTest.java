/*
 * Robolectric tests for the screen listing the app's home-screen widgets. A tap on an item either
 * asks AppWidgetManager to pin the widget or, when pinning is not supported or the manufacturer is
 * excluded, shows WidgetTipsDialog with a pager, arrows and indicator dots. The @Before method
 * opens a fresh screen for every test, and tapFirstItem resets the click throttle, idles the
 * looper and returns the fragments, so a test sees whether a dialog was added.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ijoysoft.equalizer.widget.EqualizerWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.dialog.WidgetTipsDialog;
import app.util.Throttle;
import music.audio.effect.equalizer.R;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class ActivityWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ActivityWidget> controller;

    @Before
    public void acceptPrivacyAndOpen() {
        AppState.getInstance().setPrivacyAccepted(true);
        controller = Robolectric.buildActivity(ActivityWidget.class).setup();
    }

    private RecyclerView list() {
        return controller.get().findViewById(R.id.recycler_view);
    }

    /** Taps the first widget item (a tap of its own, past the click debounce). */
    private List<Fragment> tapFirstItem() {
        // Zeroing the static last click time makes the throttle treat every tap as the first, so
        // repeated taps in one test are not swallowed.
        ReflectionHelpers.setStaticField(Throttle.class, "lastClickTime", 0L);
        list().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().getFragments();
    }

    private int placedWidgets() {
        // Counts widget ids for the EqualizerWidget provider; after a successful pin the shadow
        // reports one.
        return AppWidgetManager.getInstance(controller.get()).getAppWidgetIds(new ComponentName(app, EqualizerWidget.class)).length;
    }

    @Test
    public void listsTheAppsWidgetsInTwoColumnsOrThreeInLandscape() {
        assertEquals(1, list().getAdapter().getItemCount());
        View item = list().getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) item.findViewById(R.id.widget_title)).getText().toString());
        // The preview PNG is 160 × 80; the first item's icon is drawn at 90 %.
        Bitmap icon = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.widget_image)).getDrawable()).getBitmap();
        // 160 × 0.9 = 144 wide and 80 × 0.9 = 72 high.
        assertEquals(144, icon.getWidth());
        assertEquals(72, icon.getHeight());
        // Two columns in portrait.
        assertEquals(2, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());

        // Adding the land qualifier and passing the new configuration to the screen rebuilds the
        // grid with three columns.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertEquals(3, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapPinsTheWidgetWhereTheLauncherCanAndToastsTheSuccess() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        // With pinning supported no fragment is added; one widget is placed and the success toast
        // is shown.
        assertTrue(tapFirstItem().isEmpty());
        assertEquals(1, placedWidgets());
        assertEquals(app.getString(R.string.dlg_add_widget_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The shadow's pin support starts off, so the first tap shows the tips; the dialog is
     * dismissed before the second case, where pinning is supported but the manufacturer is on the
     * excluded list, so the tips show again, nothing is placed and no toast appears.
     */
    @Test
    public void withoutPinSupportOrOnAnExcludedBrandTheTipsOpen() {
        ((WidgetTipsDialog) tapFirstItem().get(0)).dismiss();

        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        ShadowBuild.setManufacturer("MEIZU");
        assertTrue(tapFirstItem().get(0) instanceof WidgetTipsDialog);
        assertEquals(0, placedWidgets());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsPageWithArrowsAndDotsInAFrameOfFixedAspect() {
        WidgetTipsDialog dialog = (WidgetTipsDialog) tapFirstItem().get(0);
        View view = dialog.getView();
        ViewPager pager = view.findViewById(R.id.dialog_widget_pager);
        TextView caption = view.findViewById(R.id.tips);
        View left = view.findViewById(R.id.dialog_widget_left);
        View right = view.findViewById(R.id.dialog_widget_right);
        LinearLayout dots = view.findViewById(R.id.dialog_widget_indicator);
        // Four pages with one dot each; on the first page the left arrow is disabled and the first
        // dot is selected.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(app.getString(R.string.dlg_add_widget_tips_1), caption.getText().toString());
        assertFalse(left.isEnabled());
        assertTrue(dots.getChildAt(0).isSelected());

        // Four clicks from page 0 go only as far as the last page, 3, where the right arrow is
        // disabled and only the last dot is selected.
        for (int i = 0; i < 4; i++) {
            right.performClick();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(app.getString(R.string.dlg_add_widget_tips_4), caption.getText().toString());
        assertFalse(right.isEnabled());
        assertTrue(dots.getChildAt(3).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        left.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(right.isEnabled());

        // Height is left unspecified, so the view derives it from the width: 500 wide gives 780 in
        // portrait, and after the landscape change 800 wide gives 450.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(780, view.getMeasuredHeight());
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        dialog.onConfigurationChanged(landscape);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(450, view.getMeasuredHeight());
    }
}
