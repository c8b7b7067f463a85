/*
 * Drives the volume screen, keeping a boost knob, a row of volume presets and two visualizer views
 * in step with EqualizerDataHelper. The layout is inflated per orientation into a root frame and
 * rebuilt when orientation flips, after which theme and current volume are re-applied. Knob moves
 * write the loudness enhancer with source tag 6, and preset picks write volume and enhancer with
 * tag 7. onVolumeChanged reads the tag so a control is not pushed back by its own change. Choosing
 * maximum boost for the first time goes through a confirmation dialog.
 */
package app.equalizer.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import android.support.constraint.ConstraintLayout;

import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment;
import app.dialog.MaxVolumeDialog;
import effect.VisualizerEffect;
import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerPresets;
import app.equalizer.helper.PlayerState;
import event.PlayStateEvent;
import events.ThemeChangedEvent;
import event.VisualizerData;
import event.VisualizerEnabledEvent;
import event.VolumeChangeEvent;
import app.theme.ThemeApplier;
import rotation.ThemeListener;
import config.ConfigSaver;
import util.DisplayUtil;
import util.DpUtil;
import app.util.Preferences;
import app.util.Throttle;

import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.rotate.RotateView;
import com.zenlelor.library.view.visualizer.VisualizerViewBase;

import music.audio.effect.equalizer.R;

public class VolumeFragment extends BaseFragment
        implements VisualizerEffect.EqualizerListener, ThemeListener, EqualizerSingleGroup.OnSingleSelectListener {

    private FrameLayout flRoot;
    private RotateView rvBoost;
    private EqualizerSingleGroup rgVolume;
    private VisualizerViewBase visualizerViewBankLeft;
    private VisualizerViewBase visualizerViewBankRight;
    private boolean isLandscape;
    private float touchStartBoost;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volume;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        this.flRoot = view.findViewById(R.id.equalizer_volume_root);
        this.isLandscape = DisplayUtil.isLandscape(activity);
        resetLayout(this.isLandscape);
    }

    private void resetLayout(boolean isLandscape) {
        if (this.flRoot != null) {
            Context context = activity.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the root's XML layout attributes are not applied and
            // addView gives it the frame's default params.
            View view = inflater.inflate(getLayoutId(isLandscape), null);
            // Old views are removed first so an orientation change leaves a single layout in the
            // frame.
            this.flRoot.removeAllViews();
            this.flRoot.addView(view);

            // Must run before the theme call, because onThemeChange dereferences rvBoost and the
            // visualizer views bound here.
            onViewCreatedInner(view, inflater);
            onThemeChange(new ThemeChangedEvent(ThemeApplier.getInstance().getTheme()));
        }
    }

    private void onViewCreatedInner(View view, LayoutInflater inflater) {
        this.rvBoost = view.findViewById(R.id.equalizer_boost);
        this.rvBoost.setOnRotateChangedListener(this);

        // On 360dp-wide screens under 6 inches the knob shrinks to 132dp; the cast requires its
        // parent in both layouts to be a ConstraintLayout.
        if (DisplayUtil.getScreenWidthDp(activity) == 360 && DisplayUtil.getScreenSizeInches(activity) < 6) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.rvBoost.getLayoutParams();
            layoutParams.width = DpUtil.dpToPx(activity, 132.0F);
            layoutParams.height = DpUtil.dpToPx(activity, 132.0F);
            this.rvBoost.setLayoutParams(layoutParams);
        }

        this.visualizerViewBankLeft = view.findViewById(R.id.volume_visualizer_left);
        this.visualizerViewBankRight = view.findViewById(R.id.volume_visualizer_right);
        this.rgVolume = view.findViewById(R.id.volume_group_container);
        this.rgVolume.setOnSingleSelectListener(this);

        // Pushes current visualizer and play state into the freshly bound views, which missed any
        // earlier events.
        onVisualizerStateChanged(VisualizerEnabledEvent.create(EqualizerDataHelper.getInstance().isVisualizerEnabled()));
        onPlayStateChanged(new PlayStateEvent(PlayerState.isPlaying()));
    }

    private int getLayoutId(boolean isLandscape) {
        return isLandscape ? R.layout.fragment_volume_landscape : R.layout.fragment_volume_portrait;
    }

    /**
     * Adds or removes this fragment as visualizer-data listener on the shared EqualizerDataHelper.
     */
    public void setListening(boolean isListening) {
        if (isListening) {
            EqualizerDataHelper.getInstance().addVisualizerListener(this);
        } else {
            EqualizerDataHelper.getInstance().removeVisualizerListener(this);
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        // Needs the visualizer views already bound; resetLayout binds them.
        this.visualizerViewBankLeft.setPlaying(event.isPlaying());
        this.visualizerViewBankRight.setPlaying(event.isPlaying());
    }

    @Subscribe
    public void onVisualizerStateChanged(VisualizerEnabledEvent event) {
        this.visualizerViewBankLeft.setVisualizerEnable(event.isEnabled());
        this.visualizerViewBankRight.setVisualizerEnable(event.isEnabled());
    }

    @Subscribe
    public void onVolumeChanged(VolumeChangeEvent event) {
        // Source 6 comes from the knob itself, so the knob is left alone while dragged. Source 7
        // animates, and any other source jumps. Example: a boost of 0.45 from a preset animates
        // progress to 45.
        if (event.getSource() != 6) {
            if (event.getSource() == 7) {
                this.rvBoost.setProgressAnimation((int) (event.getBoost() * 100));
            } else {
                this.rvBoost.setProgressWithoutAnimation((int) (event.getBoost() * 100));
            }
        }

        // Preset selection is recomputed except for source 7, where the group already shows the
        // picked preset.
        if (event.getSource() != 7) {
            int proIndex = EqualizerPresets.findPresetIndex(event.getVolume(), event.getBoost(), EqualizerPresets.presets);
            this.rgVolume.setSelectIndex(proIndex);
            notifyEqualizerActivity(proIndex == 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Source 0 takes the non-animated branch and reselects the preset, syncing both controls
        // with the helper's stored values.
        onVolumeChanged(VolumeChangeEvent.create(
                EqualizerDataHelper.getInstance().getVolume(),
                EqualizerDataHelper.getInstance().getLoudnessEnhancer(),
                0));
        setListening(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listening continues past onStop only while the volume dialog activity is showing, so
        // data keeps arriving while it is up.
        setListening(ActivityVolumeDialog.isShowing());
    }

    @Override
    public void onDestroyView() {
        // Stopped before the views go away, since onVisualizerData writes to them.
        setListening(false);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    @Override
    public void onThemeChange(ThemeChangedEvent event) {
        super.onThemeChange(event);
        onVolumeChanged(VolumeChangeEvent.create(
                EqualizerDataHelper.getInstance().getVolume(),
                EqualizerDataHelper.getInstance().getLoudnessEnhancer(),
                0));

        this.visualizerViewBankLeft.setStyleType(event.getTheme());
        this.visualizerViewBankRight.setStyleType(event.getTheme());
        this.rvBoost.setStyleType(event.getTheme());
    }

    @Override
    public void onVisualizerData(VisualizerData data) {
        this.visualizerViewBankLeft.setVisualizerData(data.getData());
        this.visualizerViewBankRight.setVisualizerData(data.getData());
    }

    @Override
    public void onSingleSelected(EqualizerSingleGroup group, View view, int index) {
        // Preset gains: values[0] goes to the volume, values[1] to the loudness enhancer, both
        // tagged 7.
        float[] values = EqualizerPresets.getPresetGains(index, EqualizerPresets.presets);
        EqualizerDataHelper.getInstance().setVolumeProgress(values[0], 7);
        EqualizerDataHelper.getInstance().setLoudnessEnhancer(values[1], true, 7);
        EqualizerDataHelper.getInstance().updateWidget(false, false, false);
        notifyEqualizerActivity(index == 0);
    }

    @Override
    public boolean interceptSingleSelect(EqualizerSingleGroup group, View view, int index) {
        // Only the last preset on first use is intercepted. Returning true blocks the selection,
        // and the dialog's answer applies it later.
        if (index == EqualizerPresets.presets.length - 1 && Preferences.getInstance().isFirstClickMaxVolume()) {
            // When a click is throttled, the selection is still blocked but no dialog opens.
            if (Throttle.allowClick()) {
                final MaxVolumeDialog helpDialog = MaxVolumeDialog.newInstance(0);
                helpDialog.setListener(isCancel -> applyGroupSelection(group, index, view, isCancel));
                helpDialog.show(getFragmentManager(), "DialogMaxVolume");
            }
            return true;
        }
        return false;
    }

    private void applyGroupSelection(EqualizerSingleGroup group, int index, View view, boolean isCancel) {
        // A cancel keeps the flag and the old selection. Confirming clears the flag, so later
        // picks of the last preset pass directly.
        if (!isCancel) {
            Preferences.getInstance().setFirstClickMaxVolume(false);
            group.setSelectIndex(index);
            onSingleSelected(group, view, index);
        }
    }

    /**
     * The host must be an EqualizerActivity, or the cast throws ClassCastException.
     */
    private void notifyEqualizerActivity(boolean clearSelection) {
        ((EqualizerActivity) activity).updateBottomFragment(clearSelection);
    }

    /**
     * progress runs 0..100 and becomes a 0..1 boost. The config is saved on every change.
     */
    @Override
    public void onProgressChanged(RotateView view, int progress) {
        float value = ((float) progress) / 100.0f;
        ConfigSaver.getInstance().save();

        // At full knob with volume already at 1.0 on first use, the boost is held at its
        // touch-start value until the dialog is confirmed. Example: pressed at 60 and dragged to
        // 100, the enhancer gets 0.6; confirming then sets knob and enhancer to full.
        if (progress == 100 && EqualizerDataHelper.getInstance().getVolume() == 1.0f
                && Preferences.getInstance().isFirstClickMaxVolume()) {
            value = this.touchStartBoost;
            MaxVolumeDialog helpDialog = MaxVolumeDialog.newInstance(0);
            helpDialog.setListener(isCancel -> {
                if (!isCancel) {
                    Preferences.getInstance().setFirstClickMaxVolume(false);
                    view.setProgress(100);
                    EqualizerDataHelper.getInstance().setLoudnessEnhancer(1.0f, true, 6);
                    EqualizerDataHelper.getInstance().updateWidget(false, false, false);
                }
            });
            helpDialog.show(getFragmentManager(), "DialogMaxVolume");
        }

        // Runs on both branches, so while the dialog is up the enhancer holds the touch-start
        // value.
        EqualizerDataHelper.getInstance().setLoudnessEnhancer(value, true, 6);
        EqualizerDataHelper.getInstance().updateWidget(false, false, false);
    }

    @Override
    public void onTouchStateChanged(RotateView view, boolean pressed) {
        // Only the press is recorded, giving the value to fall back to for this drag.
        if (pressed) {
            this.touchStartBoost = ((float) view.getProgress()) / 100.0f;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Rebuilding only on a real orientation flip avoids re-inflating on other configuration
        // changes.
        if (this.isLandscape != isLandscape) {
            this.isLandscape = isLandscape;
            resetLayout(isLandscape);
        }
    }
}
