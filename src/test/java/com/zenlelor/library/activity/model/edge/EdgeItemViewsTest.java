package com.zenlelor.library.activity.model.edge;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import music.audio.effect.equalizer.R;
import util.AppHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EdgeItemViewsTest {

    private static Activity activity() {
        AppHolder.getInstance().init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void tuneItemMapsItsBarOntoMinMaxAndReportsItsLinkBox() {
        Activity activity = activity();
        ShapeTuneItemView item = new ShapeTuneItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tuneMin, "2").addAttribute(R.attr.tuneMax, "10")
                .addAttribute(R.attr.tuneCheckbox, "true").addAttribute(R.attr.tuneName, "Radius").build());
        activity.setContentView(item);
        item.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 400, 200);
        List<String> heard = new ArrayList<>();
        item.setOnSeekPercentChangedListener(new ShapeTuneItemView.OnSeekPercentChangedListener() {
            @Override
            public void onDragStateChanged(View view, boolean dragging) {
            }

            @Override
            public void onPercentChanged(View view, float progress) {
                heard.add("percent " + progress);
            }

            @Override
            public void onCheckChanged(ImageView buttonView, boolean addChecked) {
                heard.add("checked " + addChecked);
            }
        });
        View bar = item.findViewById(R.id.full_item_seekBar);
        TextView size = item.findViewById(R.id.full_item_size);

        drag(bar, bar.getWidth() / 2f);
        assertEquals("6", size.getText().toString());
        drag(bar, bar.getWidth() + 50);
        assertEquals("10", size.getText().toString());
        item.setProgress(0.25f);
        assertEquals("4", size.getText().toString());
        item.findViewById(R.id.full_item_checkbox_parent).performClick();

        assertEquals("[percent 0.5, percent 1.0, checked true]", heard.toString());
        assertTrue(item.findViewById(R.id.full_item_checkbox).isSelected());
        assertEquals(activity.getString(R.string.edge_radius_unlink),
                ((TextView) item.findViewById(R.id.full_item_checkbox_text)).getText().toString());
    }

    @Test
    public void selectItemShowsItsIconAndNameFromAttributes() {
        Activity activity = activity();
        ShapeSelectItemView item = new ShapeSelectItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selectIcon, "@drawable/rotate_on_01")
                .addAttribute(R.attr.selectName, "Clockwise").build());

        ImageView icon = item.findViewById(R.id.screen_item_icon);
        assertEquals(R.drawable.rotate_on_01, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Clockwise", ((TextView) item.findViewById(R.id.screen_item_name)).getText().toString());
    }
}
