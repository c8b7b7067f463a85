/*
 * Shows the current track and play state as a small player bar with play/pause, previous, next and
 * a volume slider, and turns clicks and drags into calls on PlayerState and EqualizerDataHelper.
 * Event bus handlers for music info, play state, volume and theme keep the views in step.
 * onViewReady calls two of these handlers directly, so the bar shows the current state before any
 * event arrives. Until playback is seen, requestSelectPlayer sends transport clicks to a player
 * picker instead, and the flag survives recreation through the saved state bundle. A slider drag
 * records where it started, so the first drag to maximum can be rolled back while a confirmation
 * dialog is open.
 */
package app.equalizer.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import android.support.constraint.ConstraintLayout;

import model.SongInfo;

import event.MusicInfoEvent;
import event.PlayStateEvent;
import event.VolumeChangeEvent;

import org.greenrobot.eventbus.Subscribe;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.PlayerState;

import app.dialog.MaxVolumeDialog;
import app.dialog.OpenPlayerDialog;

import app.util.Preferences;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.HorizontalSeekBar;

import base.BaseFragment;

import config.ConfigSaver;

import util.DisplayUtil;
import util.DpUtil;

import music.audio.effect.equalizer.R;

import events.ThemeChangedEvent;

public class PlayerControlFragment extends BaseFragment implements View.OnClickListener,
        HorizontalSeekBar.OnSeekBarChangeListener {

    private View controlRoot;
    private ViewFlipper flipper;
    private TextView titleView;
    private TextView artistView;
    private ImageView playPauseButton;

    private ImageView volumeIcon;
    private HorizontalSeekBar volumeBar;

    /**
     * True while no playback has been seen; while set, every click except the volume icon opens
     * the player picker. It is assigned in onViewReady and cleared by a playing PlayStateEvent.
     */
    private boolean requestSelectPlayer = true;
    /**
     * Slider progress at the start of the current touch, used to restore the level when the first
     * drag to maximum is held back for confirmation.
     */
    private int progressBeforeDrag = 0;

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The parent of this view must be a ConstraintLayout, because updateLayoutPadding casts
        // its layout params to that type.
        controlRoot = rootView.findViewById(R.id.equalizer_control_root);
        updateLayoutPadding(DisplayUtil.isLandscape(activity));
        playPauseButton = rootView.findViewById(R.id.equalizer_control_play_pause);
        playPauseButton.setOnClickListener(this);

        volumeIcon = rootView.findViewById(R.id.volume_icon_left);
        volumeIcon.setOnClickListener(this);

        titleView = rootView.findViewById(R.id.equalizer_control_title);
        titleView.requestFocus();
        artistView = rootView.findViewById(R.id.equalizer_control_artist);
        flipper = rootView.findViewById(R.id.equalizer_control_flipper);
        flipper.setOnClickListener(this);
        volumeBar = rootView.findViewById(R.id.volume_boost_progress);
        volumeBar.setOnSeekBarChangeListener(this);

        rootView.findViewById(R.id.equalizer_control_next).setOnClickListener(this);
        rootView.findViewById(R.id.equalizer_control_previous).setOnClickListener(this);

        boolean isPlaying = PlayerState.isPlaying();
        // On first creation the picker is requested only when nothing is playing. After recreation
        // the saved flag wins, and it defaults to true if the key is absent.
        this.requestSelectPlayer = savedInstanceState == null ? !isPlaying : savedInstanceState.getBoolean("mRequestSelectPlayer", true);
        if (isPlaying) {
            // Child 1 of the flipper is the view used once playback is known; onPlayStateChanged
            // switches to it as well.
            flipper.setDisplayedChild(1);
        }
        // Calling the handlers directly renders the present play state and track without waiting
        // for the next bus events.
        onPlayStateChanged(new PlayStateEvent(isPlaying));
        onMusicInfoChanged(new MusicInfoEvent(EqualizerDataHelper.getInstance().getTrackInfo()));
    }

    private void updateLayoutPadding(boolean isLandscape) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) controlRoot.getLayoutParams();
        // Bottom margin is 16dp in landscape and 8dp in portrait, converted to pixels for the
        // current density.
        layoutParams.bottomMargin = DpUtil.dpToPx(activity, isLandscape ? 16 : 8);
        controlRoot.setLayoutParams(layoutParams);

        int leftRightPadding = DpUtil.dpToPx(activity, 12);
        int topBottomPadding = DpUtil.dpToPx(activity, 8);
        // Vertical padding is only applied in landscape
        controlRoot.setPadding(
                leftRightPadding,
                isLandscape ? topBottomPadding : 0,
                leftRightPadding,
                isLandscape ? topBottomPadding : 0
        );
    }

    /**
     * The null check lets callers use this before onViewReady has found the icon.
     */
    public void setVolumeIconSelected(boolean isSelected) {
        if (volumeIcon != null) {
            volumeIcon.setSelected(isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The volume icon works even before a player is chosen, because this branch returns before
        // the requestSelectPlayer check.
        if (id == R.id.volume_icon_left) {
            float currentVolume = EqualizerDataHelper.getInstance().getVolume();
            // A volume of exactly 0 takes the pre-amp path; any other value is handed to
            // setPreampAndVolume, and both calls pass 100 as given.
            if (currentVolume == 0.0f) {
                EqualizerDataHelper.getInstance().setVolumeProgress(EqualizerDataHelper.getInstance().getPreAmp(), 100);
            } else {
                EqualizerDataHelper.getInstance().setPreampAndVolume(currentVolume, 100);
            }
            return;
        }

        // The flipper always opens the player picker; play/pause, previous and next do the same
        // until playback has been seen.
        if (requestSelectPlayer || id == R.id.equalizer_control_flipper) {
            OpenPlayerDialog.showOpenPlayerDialog(activity);
        } else if (id == R.id.equalizer_control_play_pause) {
            PlayerState.playPause(activity);
        } else if (id == R.id.equalizer_control_previous) {
            PlayerState.previous(activity);
        } else if (id == R.id.equalizer_control_next) {
            PlayerState.next(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The orientation from the new configuration decides margin and padding, by the same rule
        // onViewReady applies at start.
        updateLayoutPadding(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Subscribe
    public void onMusicInfoChanged(MusicInfoEvent infoEvent) {
        // The event must carry a non-null SongInfo, because it is dereferenced here; title and
        // artist are set as given.
        SongInfo songInfo = infoEvent.getSongInfo();
        titleView.setText(songInfo.getTitle());
        artistView.setText(songInfo.getArtist());
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        // A paused event only updates the button. The flipper stays on its current child and the
        // picker flag is not set again.
        playPauseButton.setSelected(playStateEvent.isPlaying());
        if (playStateEvent.isPlaying()) {
            requestSelectPlayer = false;
            flipper.setDisplayedChild(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the slider with the stored volume on every resume. Source 0 is neither skipped nor
        // animated, so the bar jumps to position without animation.
        onVolumeChanged(
                VolumeChangeEvent.create(
                        EqualizerDataHelper.getInstance().getVolume(),
                        EqualizerDataHelper.getInstance().getLoudnessEnhancer(),
                        0
                )
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_control;
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent themeChangedEvent) {
        super.onThemeChange(themeChangedEvent);
        // Passes the new theme to the slider so its style follows theme changes.
        volumeBar.setStyleType(themeChangedEvent.getTheme());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under the same key that onViewReady reads back.
            savedInstanceState.putBoolean("mRequestSelectPlayer", requestSelectPlayer);
        }
    }

    @Subscribe
    public void onVolumeChanged(VolumeChangeEvent changeEvent) {
        // Event types 4, 6 and 8 do not move the volume bar
        if (changeEvent.getSource() == 4
                || changeEvent.getSource() == 6
                || changeEvent.getSource() == 8) {
            return;
        }
        
        // The slider position is volume times the bar maximum, truncated by the int cast: with a
        // maximum of 100, a volume of 0.755 gives 75.
        int max = this.volumeBar.getMax();
        // Only source 7 animates the bar; every other accepted source sets it at once.
        if (changeEvent.getSource() == 7) {
            volumeBar.setProgressAnimation((int) (changeEvent.getVolume() * max));
        } else {
            volumeBar.setProgressWithoutAnimation((int) (changeEvent.getVolume() * max));
        }
    }

    /**
     * Runs when the max-volume dialog reports back. Only isCancel == false acts: it clears the
     * first-click flag so the dialog is not shown again, fills the bar, zeroes the pre-amp and
     * sets full volume.
     */
    private static void resetVolumeBar(HorizontalSeekBar seekBar, boolean isCancel) {
        if (!isCancel) {
            Preferences.getInstance().setFirstClickMaxVolume(false);
            seekBar.setProgress(seekBar.getMax());
            if (EqualizerDataHelper.getInstance().getPreAmp() != 0.0f) {
                EqualizerDataHelper.getInstance().setPreamp(0);
            }
            EqualizerDataHelper.getInstance().setVolumeProgress(1.0f, 4);
            EqualizerDataHelper.getInstance().updateWidget(false, false, false);
        }
    }

    @Override
    public void onProgressChanged(HorizontalSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The config is saved on each user move, before the new level is applied.
            ConfigSaver.getInstance().save();
            // Fraction of the bar reached by the drag; for example, progress 100 on a maximum of
            // 100 gives 1.0, which is what triggers the check below.
            float progressRatio = (float) progress / (float) seekBar.getMax();
            // The first drag to maximum keeps the previous level and asks for confirmation
            if (progressRatio == 1.0f && EqualizerDataHelper.getInstance().getLoudnessEnhancer() == 1.0f && Preferences.getInstance().isFirstClickMaxVolume()) {
                // The applied level falls back to where the drag began; for example, 60 of 100
                // gives 0.6. Confirming the dialog later moves the bar to maximum through
                // resetVolumeBar, and cancelling leaves the applied level at 0.6.
                progressRatio = (((float) progressBeforeDrag) / ((float) seekBar.getMax()));
                MaxVolumeDialog dialog = MaxVolumeDialog.newInstance(0);
                dialog.setListener(isCancel -> resetVolumeBar(seekBar, isCancel));
                dialog.show(getFragmentManager(), "DialogMaxVolume");
            }
            // The pre-amp is reset to 0 on each user move, as resetVolumeBar also does on
            // confirmation.
            if (EqualizerDataHelper.getInstance().getPreAmp() != 0) {
                EqualizerDataHelper.getInstance().setPreamp(0);
            }
            EqualizerDataHelper.getInstance().setVolumeProgress(progressRatio, 4);
            EqualizerDataHelper.getInstance().updateWidget(false, false, false);
        }
    }

    @Override
    public void onStartTrackingTouch(final HorizontalSeekBar seekBar) {
        // Records the start position for the max-volume rollback and switches off the activity's
        // interception for the length of the drag. onStopTrackingTouch switches it back on.
        progressBeforeDrag = seekBar.getProgress();
        ((EqualizerActivity) activity).setInterceptDisabled(true);
    }

    /**
     * Casts the host to EqualizerActivity, as onStartTrackingTouch does, so this fragment must be
     * hosted by that activity.
     */
    @Override
    public void onStopTrackingTouch(final HorizontalSeekBar seekBar) {
        ((EqualizerActivity) activity).setInterceptDisabled(false);
    }
}
