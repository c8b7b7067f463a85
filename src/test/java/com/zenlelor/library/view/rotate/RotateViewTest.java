package com.zenlelor.library.view.rotate;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import music.audio.effect.equalizer.R;
import rotation.ThemeListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RotateViewTest {
    private final List<String> calls = new ArrayList<>();
    private int tips;

    private RotateView knob(Activity activity) {
        RotateView view = new RotateView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 200);
        view.setOnRotateChangedListener(new ThemeListener() {
            @Override
            public void onTouchStateChanged(RotateView v, boolean pressed) {
                calls.add("touch " + pressed);
            }

            @Override
            public void onProgressChanged(RotateView v, int progress) {
                calls.add("progress " + progress);
            }
        });
        view.setIsShowEnableTips(true);
        view.setShowEnableTips(() -> tips++);
        return view;
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void quarterTurnClockwiseAddsFiftyAndShowsTheProgressToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RotateView view = knob(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);

        touch(view, MotionEvent.ACTION_DOWN, 100, 0);
        touch(view, MotionEvent.ACTION_MOVE, 200, 100);
        assertEquals(50, view.getProgress());
        assertNotNull(content.findViewById(R.id.txtToast));
        touch(view, MotionEvent.ACTION_UP, 200, 100);

        assertEquals("[touch true, progress 50, touch false]", calls.toString());
        assertFalse(view.isPressed());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(content.findViewById(R.id.txtToast));
    }

    @Test
    public void tapWhileDisabledShowsTheEnableTipsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RotateView view = knob(activity);
        view.setEnabled(false);

        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 100, 0));

        assertEquals(1, tips);
        assertEquals(0, view.getProgress());
        assertEquals("[]", calls.toString());
    }
}
