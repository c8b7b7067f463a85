/*
 * Shows a dialog-styled screen with two sliders, one for the app volume and one for boost, which
 * closes after five seconds without activity. Slider drags, icon taps and the volume keys write
 * new values to EqualizerDataHelper. VolumeChangeEvent from the event bus updates the labels,
 * sliders and icons. A drag passes source 2 or 3, and a slider whose own source matches is not
 * reset. The class is its own Runnable, so the delayed hide posted to DelayedExecutor calls run,
 * which finishes the activity.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import event.VolumeChangeEvent;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerPresets;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.theme.Theme;
import app.theme.ThemeApplier;

import config.ConfigSaver;

import util.DisplayUtil;
import util.DpUtil;
import util.DrawableUtil;
import util.DebugConfig;
import util.DelayedExecutor;

import music.audio.effect.equalizer.R;

public class ActivityVolumeDialog extends BaseActivity
        implements Runnable, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Static, so it is shared by every instance. show sets it before the activity exists, onResume
     * sets it again, and onDestroy clears it.
     */
    private static boolean showing;
    private SeekBar volumeSeekBar;
    private SeekBar boostSeekBar;
    private TextView volumeProgress;
    private TextView boostProgress;
    private ImageView volumeIcon, boostIcon;

    /**
     * Removing any pending hide before posting leaves at most one queued, so each interaction
     * restarts the countdown.
     */
    private void resetHideTimer() {
        DelayedExecutor.getInstance().remove(this);
        // 5秒后隐藏
        DelayedExecutor.getInstance().postDelayed(this, 5000L);
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * ThemeApplier calls this with a view and its tag. Only views tagged "seekbar" get a progress
     * drawable from the theme's accent color with 10 dp rounding.
     */
    private void applySeekBarTheme(Theme theme, Object tag, View view) {
        if ("seekbar".equals(tag)) {
            ((SeekBar) view).setProgressDrawable(
                    DrawableUtil.createProgressDrawable(0x1dffffff, theme.getAccentColor(), DpUtil.dpToPx(this, 10)));
        }
    }

    public static void show(Context context) {
        // The flag is set before the start request, so isShowing reports true in the gap before
        // onResume.
        showing = true;
        AndroidUtil.start(context, ActivityVolumeDialog.class);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // If sizing the window fails, the error is caught and logged only in debug builds, so view
        // setup still runs.
        try {
            setTitle("");
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The dialog takes 90 % of the screen width, and its height wraps the content.
            params.width = DisplayUtil.getScreenWidth(this, 0.9f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setDimAmount(0.5F);
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                Log.e("jdoe", e.getMessage());
            }
        }
        volumeProgress = findViewById(R.id.volume_progress);
        boostProgress = findViewById(R.id.boost_progress);
        volumeSeekBar = findViewById(R.id.volume_seekbar);
        // Only the volume slider gets its max from the presets; the boost slider keeps its default
        // max.
        volumeSeekBar.setMax(EqualizerPresets.getMaxVolume());
        boostSeekBar = findViewById(R.id.boost_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        boostSeekBar.setOnSeekBarChangeListener(this);
        volumeIcon = findViewById(R.id.volume_icon);
        volumeIcon.setOnClickListener(this);
        boostIcon = findViewById(R.id.boost_icon);
        boostIcon.setOnClickListener(this);
        ThemeApplier.getInstance().applyThemeWithCallback(findViewById(R.id.volume_root), this::applySeekBarTheme);
        // Starts the first countdown.
        resetHideTimer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_volume_dialog;
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write values; programmatic setProgress calls from onVolumeChanged fall
        // through to the widget update.
        if (fromUser) {
            // The progress becomes a fraction of the max. Example: progress 30 with max 60 gives
            // 0.5.
            float percent = progress * 1.0f / seekBar.getMax();
            ConfigSaver.getInstance().save();
            if (seekBar == volumeSeekBar) {
                // Source 2 marks the change as coming from this slider. A nonzero preamp is then
                // reset to 0.
                EqualizerDataHelper.getInstance().setVolumeProgress(percent, 2);
                if (EqualizerDataHelper.getInstance().getPreAmp() != 0) {
                    EqualizerDataHelper.getInstance().setPreamp(0.0f);
                }
            } else if (seekBar == boostSeekBar) {
                // Boost uses source 3. A nonzero loudness level is then reset to 0.
                EqualizerDataHelper.getInstance().setLoudnessEnhancer(percent, true, 3);
                if (EqualizerDataHelper.getInstance().getLoudnessLevel() != 0) {
                    EqualizerDataHelper.getInstance().setLoudnessLevel(0);
                }
            }
            resetHideTimer();
        }
        // Runs for every progress change, including those set by onVolumeChanged.
        EqualizerDataHelper.getInstance().updateWidget(false, false, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When the volume is 0, the volume icon calls setVolumeProgress with the preamp value.
        // Otherwise it calls setPreampAndVolume with the current volume. Both calls pass source
        // 100.
        if (id == R.id.volume_icon) {
            float volume = EqualizerDataHelper.getInstance().getVolume();
            if (volume == 0) {
                EqualizerDataHelper.getInstance().setVolumeProgress(EqualizerDataHelper.getInstance().getPreAmp(), 100);
            } else {
                EqualizerDataHelper.getInstance().setPreampAndVolume(volume, 100);
            }
        } else if (id == R.id.boost_icon) {
            // The boost icon uses the same pattern: at loudness 0 it uses the loudness level,
            // otherwise setLoudnessWithVolume. Both calls pass source 101.
            float loudness = EqualizerDataHelper.getInstance().getLoudnessEnhancer();
            if (loudness == 0) {
                EqualizerDataHelper.getInstance().setLoudnessEnhancer(EqualizerDataHelper.getInstance().getLoudnessLevel(),
                        true, 101);
            } else {
                EqualizerDataHelper.getInstance().setLoudnessWithVolume(loudness, 101);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Any configuration change cancels the pending hide and closes the dialog instead of
        // laying it out again.
        DelayedExecutor.getInstance().remove(this);
        AndroidUtil.end(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag and cancels the hide, so run cannot fire for a destroyed
        // instance.
        showing = false;
        DelayedExecutor.getInstance().remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than volume and back return false without reaching the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The volume up and down keys change this app's volume by one step
            // and are consumed, so the system volume panel does not appear.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                EqualizerDataHelper.getInstance().adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, 1);
                resetHideTimer();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back goes to the base handling.
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        // Refreshes from the current values with source 0, which matches neither slider, so both
        // bars are set.
        onVolumeChanged(
                VolumeChangeEvent.create(EqualizerDataHelper.getInstance().getVolume(), EqualizerDataHelper.getInstance().getLoudnessEnhancer(), 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A release above the top edge of the content view closes the dialog. Example: with the
        // content top at y 400, a release at y 150 closes it, while one at y 0 or y 450 does not.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && getContentView() != null) {
            int[] point = new int[2];
            getContentView().getLocationInWindow(point);
            if (motionEvent.getY() > 0.0f && motionEvent.getY() < point[1]) {
                AndroidUtil.end(this);
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Subscribe
    public void onVolumeChanged(VolumeChangeEvent event) {
        // The fractions are scaled to each slider's max and truncated. Example: volume 0.5 with
        // max 15 gives 7.
        int progress = (int) (event.getVolume() * volumeSeekBar.getMax());
        int boostProgress = (int) (event.getBoost() * boostSeekBar.getMax());
        String text = boostProgress + "%";
        this.volumeProgress.setText(String.valueOf(progress));
        this.boostProgress.setText(text);
        // The slider whose source matches the event keeps its own position.
        if (event.getSource() != 2) {
            volumeSeekBar.setProgress(progress);
        }
        if (event.getSource() != 3) {
            boostSeekBar.setProgress(boostProgress);
        }
        // An icon shows as selected when its value is 0.
        volumeIcon.setSelected(progress == 0);
        boostIcon.setSelected(boostProgress == 0);
        // Each incoming change also restarts the hide countdown.
        resetHideTimer();
    }

    @Override
    public void run() {
        AndroidUtil.end(this);
    }
}
