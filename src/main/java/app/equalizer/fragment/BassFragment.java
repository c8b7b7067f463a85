/*
 * Shows the equalizer screen: an on/off switch, the current effect's name and icon, a horizontal
 * list of band seek bars, bass and virtualizer knobs, and two visualizers. An orientation-specific
 * layout is inflated into a container and wired up. Stored state from EqualizerDataHelper is then
 * replayed through the same @Subscribe handlers that later receive bus events, so the views always
 * start in sync. User input is written to EqualizerDataHelper and persisted with ConfigSaver, and
 * state events flow back into the views. Visualizer listening follows the lifecycle: it is added
 * on resume, kept past stop only while the volume dialog shows, and removed when the view is
 * destroyed.
 */
package app.equalizer.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;

import adapter.EffectAdapter;

import com.ijoysoft.equalizer.entity.Effect;

import base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.CustomEnabledLinearLayout;
import com.zenlelor.library.view.SeekBar;
import com.zenlelor.library.view.SelectBox;
import com.zenlelor.library.view.recycler.SmoothLinearLayoutManager;
import com.zenlelor.library.view.rotate.RotateView;
import com.zenlelor.library.view.visualizer.VisualizerViewBase;

import config.ConfigSaver;

import app.util.DeviceTypeUtil;
import app.util.Throttle;

import app.dialog.EffectPopup;
import app.dialog.SavePresetDialog;

import equalizer.BandsSetting;
import effect.VisualizerEffect;

import event.BassEvent;
import event.EffectEvent;
import event.EqualizerStateEvent;
import event.EqualizerTypeEvent;
import event.PlayStateEvent;
import event.VirtualizerEvent;
import event.VisualizerData;
import event.VisualizerEnabledEvent;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerNotifier;
import app.equalizer.helper.PlayerState;

import rotation.ThemeListener;

import music.audio.effect.equalizer.R;

import app.theme.Theme;
import app.theme.ThemeApplier;

import tips.ThemeAware;
import events.ThemeChangedEvent;

import util.DebugConfig;
import util.DelayedExecutor;
import util.DisplayUtil;
import util.DpUtil;
import util.ToastUtil;
import util.ViewBackgrounds;

/**
 * Acts as the listener for its own switch, seek bars, knobs, visualizer frames and theme changes,
 * so each callback below must tell its sources apart by view id or parameter type.
 */
public class BassFragment extends BaseFragment implements View.OnClickListener, SelectBox.OnSelectChangedListener, SeekBar.OnSeekBarChangeListener, VisualizerEffect.EqualizerListener, ThemeListener, ThemeAware {

    private VisualizerViewBase visualizerLeft;
    private VisualizerViewBase visualizerRight;
    private RotateView bassRotate;
    private TextView bassText;
    private RotateView virtualRotate;
    private TextView virtualText;
    private SelectBox toggleSwitch;
    private ImageView effectIcon;
    private TextView effectName;

    /**
     * Orientation of the layout currently inflated; onConfigurationChanged compares against it so
     * the views are rebuilt only when the orientation actually flips.
     */
    private boolean landscape;
    private FrameLayout container;
    /**
     * Cached enabled state that gates incoming visualizer frames in onVisualizerData; it is
     * refreshed in setupViews and on every state event.
     */
    private boolean equalizerEnabled;
    private RecyclerView recyclerView;
    private EffectAdapter adapter;
    private SmoothLinearLayoutManager layoutManager;

    /**
     * Lets the first onResume skip the delayed adapter refresh, since setupViews has just bound
     * fresh data.
     */
    private boolean firstResume = true;
    private EffectPopup effectPopup;
    private CustomEnabledLinearLayout effectBackground;
    /**
     * Last coarse band step saved by onProgressChanged; it is shared by all bands, so moving a
     * different band to a new step also triggers a save.
     */
    private int bandStep;
    /**
     * Set by onThemeChange and consumed by the next non-first onResume, which rebinds the list
     * once more after a short delay.
     */
    private boolean needsRefresh;

    /**
     * Does nothing until onViewReady has found the container, so an early configuration change
     * cannot inflate into nothing.
     */
    private void refreshLayout(boolean landscape) {
        if (container != null) {
            // Inflate
            LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
            // Inflating with a null parent drops the layout's root layout params; addView then
            // gives it the container's default params.
            View root = layoutInflater.inflate(layoutForOrientation(landscape), null);

            // Clearing first guarantees only one orientation's layout lives in the container, and
            // every view field is reassigned by setupViews right after.
            container.removeAllViews();
            container.addView(root);

            // Setup views
            setupViews(root, layoutInflater, landscape);

            // Re-apply Theme
            onThemeChange(new ThemeChangedEvent(ThemeApplier.getInstance().getTheme()));
        }
    }

    /**
     * Rebinds every view field and listener to the new root; a fresh adapter is created each time,
     * so any earlier adapter state is discarded.
     */
    private void setupViews(View root, LayoutInflater layoutInflater, boolean landscape) {
        // Find
        toggleSwitch = root.findViewById(R.id.equalizer_toggle_switch);
        toggleSwitch.setOnSelectChangedListener(this);

        effectIcon = root.findViewById(R.id.equalizer_effect_icon);
        effectName = root.findViewById(R.id.equalizer_effect_name);

        // Listen
        effectIcon.setOnClickListener(this);
        effectName.setOnClickListener(this);

        visualizerLeft = root.findViewById(R.id.equalizer_visualizer_left);
        visualizerRight = root.findViewById(R.id.equalizer_visualizer_right);

        adapter = new EffectAdapter(activity, layoutInflater, this);
        adapter.setSeekBarListener(this);

        recyclerView = root.findViewById(R.id.equalizer_recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new SmoothLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        bassRotate = root.findViewById(R.id.equalizer_bass);
        bassRotate.setOnRotateChangedListener(this);
        virtualRotate = root.findViewById(R.id.equalizer_virtual);
        virtualRotate.setOnRotateChangedListener(this);

        bassText = root.findViewById(R.id.equalizer_bass_text);
        virtualText = root.findViewById(R.id.equalizer_virtual_text);

        // Shrink the rotate knobs on small 360dp screens
        if (DisplayUtil.getScreenWidthDp(activity) == 360 && DisplayUtil.getScreenSizeInches(activity) < 6.0) {
            // The cast assumes both knobs sit directly inside a ConstraintLayout in each
            // orientation's layout.
            ViewGroup.MarginLayoutParams bassLayoutParams = (ConstraintLayout.LayoutParams) bassRotate.getLayoutParams();
            bassLayoutParams.width = DpUtil.dpToPx(activity, 108f);
            bassLayoutParams.height = DpUtil.dpToPx(activity, 108f);
            bassRotate.setLayoutParams(bassLayoutParams);

            ViewGroup.MarginLayoutParams virtualLayoutParams = (ConstraintLayout.LayoutParams) virtualRotate.getLayoutParams();
            virtualLayoutParams.width = DpUtil.dpToPx(activity, 108f);
            virtualLayoutParams.height = DpUtil.dpToPx(activity, 108f);
            virtualRotate.setLayoutParams(virtualLayoutParams);
        }

        if (DeviceTypeUtil.isTablet(activity)) {
            // On tablets, only portrait gets the 14sp knob labels; landscape keeps the layout's
            // own size.
            if (!landscape) {
                bassText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                virtualText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            View space1 = root.findViewById(R.id.equalizer_space_1);
            View space2 = root.findViewById(R.id.equalizer_space_2);
            // The spacers are optional in the layout; when both exist, their height becomes a 0.02
            // weight share of the parent LinearLayout instead of a fixed size.
            if (space1 != null && space2 != null) {
                LinearLayout.LayoutParams space2LayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0.02f
                );
                LinearLayout.LayoutParams space1LayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0.02f
                );
                space2.setLayoutParams(space2LayoutParams);
                space1.setLayoutParams(space1LayoutParams);
            }
        }

        // Update & Notify
        EqualizerDataHelper equalizer = EqualizerDataHelper.getInstance();
        equalizerEnabled = equalizer.isEqualizerEnabled();

        onEqualizerTypeChanged(new EqualizerTypeEvent(BandsSetting.getEqualizerType()));
        onEqualizerStateChanged(EqualizerStateEvent.create(equalizerEnabled));
        // Both update flags are set, so the effect name, icon and band values are all redrawn from
        // the stored effect.
        onEqualizerEffectChanged(EffectEvent.create(equalizer.getCurrentEffect(), true, true, 0));
        onBassChanged(BassEvent.create(equalizer.getBassBoost()));
        onVirtualizerChanged(VirtualizerEvent.create(equalizer.getVirtualizerValue()));
        onVisualizerStateChanged(VisualizerEnabledEvent.create(equalizer.isVisualizerEnabled()));
        onPlayStateChanged(new PlayStateEvent(PlayerState.isPlaying()));

        effectBackground = root.findViewById(R.id.equalizer_effect_bg);
        // Passes this fragment as the tips handler; onShowEnableTips below answers with a toast
        // and a shake of the switch.
        effectBackground.setShowEnableTips(this);

        updateRotateTips();
    }

    /**
     * Vertical padding comes from the theme indent times its scale factor and is adjusted by the
     * ripple drawable's height-to-width ratio. For example, an indent of 20px at scale 1.5 gives
     * 30; a 100x50 drawable turns that into 15, and each visualizer gets 7px top and bottom.
     */
    private void applyVisualizerPadding(Theme theme) {
        Drawable drawable = theme.getRippleDrawable(activity);
        int paddingSize = (int) (theme.getIndentPx(activity) * theme.getScaleFactor(activity));
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            paddingSize = (int) (((float) drawableHeight / (float) drawableWidth) * paddingSize);
        }

        visualizerLeft.setPadding(0, paddingSize / 2, 0, paddingSize / 2);
        visualizerRight.setPadding(0, paddingSize / 2, 0, paddingSize / 2);
    }

    private int layoutForOrientation(boolean landscape) {
        return landscape ? R.layout.fragment_bass_landscape : R.layout.fragment_bass_portrait;
    }

    /**
     * Called again after every theme change, because onThemeChange restyles the knobs and the tips
     * handler is re-applied after that.
     */
    private void updateRotateTips() {
        bassRotate.setIsShowEnableTips(true);
        bassRotate.setShowEnableTips(this);
        virtualRotate.setIsShowEnableTips(true);
        virtualRotate.setShowEnableTips(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bass;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The inherited layout is only a holder; the real orientation layout is inflated into this
        // container by refreshLayout.
        container = rootView.findViewById(R.id.equalizer_bass_root);
        landscape = DisplayUtil.isLandscape(activity);
        refreshLayout(landscape);
    }

    /**
     * Acts only while the effect popup is showing, and moves it to the new vertical offset 200ms
     * later, once the anchor view has settled.
     */
    public void showTipsDelayed(final int offsetX, final int offsetY) {
        if (effectPopup != null && effectPopup.isShowing()) {
            effectBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effectPopup.updateOffset(offsetY, effectBackground);
                }
            }, 200);
        }
    }

    @Override
    public void onTouchStateChanged(RotateView v, boolean pressed) {

    }

    @Override
    public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
        // Programmatic progress updates are ignored, so refreshing the adapter never writes values
        // back into the equalizer.
        if (fromUser) {
            // Save only when the coarse step of the value changes
            int step = progress * 30 / 100;
            if (bandStep != step) {
                bandStep = step;
                ConfigSaver.getInstance().save();
            }
            // The fraction of the bar's own max decides the band level; for example, progress 50
            // of max 100 gives 0.5, which BandsSetting converts to a band value.
            float valuePercentage = (float) progress / (float) v.getMax();
            EqualizerDataHelper.getInstance().setEqualizerBand(v.getMarkIndex(), BandsSetting.fromPercentage(valuePercentage));
            // The "updateNumber" payload asks for a partial rebind of just this band's item rather
            // than a full redraw.
            adapter.notifyItemChanged(v.getMarkIndex(), "updateNumber");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The popup is dismissed on any configuration change, even when the orientation stays the
        // same and the views are kept.
        if (effectPopup != null && effectPopup.isShowing()) {
            effectPopup.dismiss();
        }

        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (this.landscape != landscape) {
            this.landscape = landscape;
            refreshLayout(landscape);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the icon when it is not selected falls through to the effect-name case and opens
        // the effect popup; only the icon path is click-throttled.
        switch (v.getId()) {
            case R.id.equalizer_effect_icon:
                if (!Throttle.allowClick()) {
                    return;
                }

                // The icon is selected only for a custom effect (see onEqualizerEffectChanged), so
                // tapping it offers to save that effect as a preset instead.
                if (v.isSelected()) {
                    SavePresetDialog dialog = SavePresetDialog.newInstanceForTarget(0);
                    dialog.show(activity.getSupportFragmentManager(), null);
                    return;
                }

            case R.id.equalizer_effect_name:
                if (effectBackground != null) {
                    effectPopup = new EffectPopup(activity);
                    int topPadding = 0;
                    // The popup is pushed down by the ad height only when hosted by
                    // EqualizerActivity; otherwise it uses no extra top padding.
                    if (activity instanceof EqualizerActivity) {
                        topPadding = ((EqualizerActivity) activity).getAdHeight();
                    }
                    effectPopup.show(effectBackground, topPadding);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume because onStop may have dropped the listener.
        setEqualizerListening(true);

        if (firstResume) {
            firstResume = false;
        } else if (adapter != null && needsRefresh) {
            needsRefresh = false;
            // A theme change made while paused is rebound 200ms after coming back, so the list
            // items pick up the new theme.
            DelayedExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void setEqualizerListening(boolean listening) {
        if (listening) {
            EqualizerDataHelper.getInstance().addVisualizerListener(this);
        } else {
            EqualizerDataHelper.getInstance().removeVisualizerListener(this);
        }
    }

    /**
     * The adapter is null before setupViews runs; after a type change the band count is reloaded
     * and the list scrolls back to its start.
     */
    @Subscribe
    public void onEqualizerTypeChanged(final EqualizerTypeEvent event) {
        if (DebugConfig.enabled) {
            Log.e("FragmentEqualizer", "onEqualizerTypeChanged:" + event.getType());
        }

        if (adapter != null) {
            int bands = BandsSetting.getBandCount();
            adapter.setBandCount(bands);
            layoutManager.resetScroll(recyclerView);
        }
    }

    @Subscribe
    public void onEqualizerStateChanged(EqualizerStateEvent event) {
        equalizerEnabled = event.isEnabled();

        // The toggle switch itself stays enabled
        ViewBackgrounds.setEnabledExcept(rootView, event.isEnabled(), new ViewBackgrounds.ViewMatcher<View>() {

            @Override
            public boolean matches(View v) {
                int id = v.getId();
                return id == R.id.equalizer_toggle_switch;
            }

        });
        toggleSwitch.setSelected(event.isEnabled());

        visualizerLeft.setVisualizerEnable(event.isEnabled());
        visualizerRight.setVisualizerEnable(event.isEnabled());

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // When effects are independent, the knobs and labels stay enabled whatever the equalizer
        // switch says.
        if (!EqualizerNotifier.isEffectsIndependent()) {
            bassRotate.setEnabled(event.isEnabled());
            virtualRotate.setEnabled(event.isEnabled());
            bassText.setEnabled(event.isEnabled());
            virtualText.setEnabled(event.isEnabled());
        } else {
            bassRotate.setEnabled(true);
            virtualRotate.setEnabled(true);
            bassText.setEnabled(true);
            virtualText.setEnabled(true);
        }
    }

    @Subscribe
    public void onEqualizerEffectChanged(EffectEvent event) {
        // The name and icon are refreshed only when asked; the band values and open popup list are
        // refreshed separately through the bands flag.
        if (event.isUpdateView()) {
            effectName.setText(event.getEffect().getName(activity));

            int type = event.getEffect().getType();
            if (type == Effect.TYPE_CUSTOM) {
                effectIcon.setImageResource(R.drawable.vector_save);
                effectIcon.setSelected(true);
            } else {
                effectIcon.setImageResource(event.getEffect().getIconResId());
                effectIcon.setSelected(false);
            }
        }

        if (DebugConfig.enabled) {
            Log.e("FragmentEqualizer", "onEqualizerEffectChanged:" + event.isUpdateBands());
        }
        if (event.isUpdateBands()) {
            if (adapter != null) {
                adapter.refreshValues();
            }
            if (effectPopup != null && effectPopup.isShowing()) {
                effectPopup.refreshEffects();
            }
        }
    }

    @Subscribe
    public void onBassChanged(BassEvent event) {
        // The stored value is a 0-to-1 fraction; the cast truncates, so 0.755 becomes 75. Setting
        // it without animation avoids a visible sweep on rebuilds.
        bassRotate.setProgressWithoutAnimation((int) (event.getValue() * 100));
    }

    @Subscribe
    public void onVirtualizerChanged(VirtualizerEvent event) {
        virtualRotate.setProgressWithoutAnimation((int) (event.getValue() * 100));
    }

    @Subscribe
    public void onVisualizerStateChanged(VisualizerEnabledEvent event) {
        // A visualizer runs only when both the equalizer and the visualizer are enabled, whichever
        // event arrives first.
        boolean enabled = EqualizerDataHelper.getInstance().isEqualizerEnabled();
        visualizerLeft.setVisualizerEnable(enabled && event.isEnabled());
        visualizerRight.setVisualizerEnable(enabled && event.isEnabled());
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        visualizerLeft.setPlaying(event.isPlaying());
        visualizerRight.setPlaying(event.isPlaying());
    }

    @Override
    public void onVisualizerData(VisualizerData data) {
        // Frames are dropped while the equalizer is off, and the same data feeds both the left and
        // right visualizers.
        if (equalizerEnabled) {
            visualizerLeft.setVisualizerData(data.getData());
            visualizerRight.setVisualizerData(data.getData());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar v) {
        // Keeps the list and the activity from taking over the drag while a band bar is held; the
        // cast needs the host to be an EqualizerActivity.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        ((EqualizerActivity) activity).setInterceptDisabled(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar v) {
        recyclerView.requestDisallowInterceptTouchEvent(false);
        ((EqualizerActivity) activity).setInterceptDisabled(false);
    }

    @Override
    public void onProgressChanged(RotateView v, int progressPercentage) {
        // Knob position 0 to 100 maps to a 0-to-1 fraction, so 40 gives 0.4. Unlike the band bars,
        // each knob change is saved immediately.
        float percentage = ((float) progressPercentage) / 100.0f;

        String text = "";
        if (v.getId() == R.id.equalizer_bass) {
            text = getString(R.string.zenlelor_bass) + ": +" + progressPercentage + "%";
            EqualizerDataHelper.getInstance().setBassBoost(percentage, true);
            ConfigSaver.getInstance().save();
        } else if (v.getId() == R.id.equalizer_virtual) {
            text = getString(R.string.zenlelor_virtual) + ": +" + progressPercentage + "%";
            EqualizerDataHelper.getInstance().setVirtualizerValue(percentage, true);
            ConfigSaver.getInstance().save();
        }

        int[] locationInWindow = new int[2];
        // The toast is centred horizontally over the knob's parent and placed at the parent's top
        // edge in window coordinates.
        if (v.getParent() != null) {
            View parent = (View) v.getParent();
            parent.getLocationInWindow(locationInWindow);
            v.getCustomToast().showAt(text, locationInWindow[0] + parent.getWidth() / 2, locationInWindow[1]);
        }
    }

    @Subscribe
    @Override
    public void onThemeChange(ThemeChangedEvent event) {
        super.onThemeChange(event);

        applyVisualizerPadding(event.getTheme());

        visualizerLeft.setStyleType(event.getTheme());
        visualizerRight.setStyleType(event.getTheme());
        bassRotate.setStyleType(event.getTheme());
        virtualRotate.setStyleType(event.getTheme());
        updateRotateTips();

        // Knob values are pushed again after restyling, so the knobs show the stored bass and
        // virtualizer levels under the new theme.
        onBassChanged(BassEvent.create(EqualizerDataHelper.getInstance().getBassBoost()));
        onVirtualizerChanged(VirtualizerEvent.create(EqualizerDataHelper.getInstance().getVirtualizerValue()));

        // Marks a deferred rebind for the next resume in addition to the immediate one below,
        // which needs an adapter.
        needsRefresh = true;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectChanged(SelectBox v, boolean fromUser, boolean selected) {
        // Only user toggles are forwarded, so a programmatic selection such as the one in
        // onEqualizerStateChanged writes nothing back.
        if (fromUser) {
            EqualizerDataHelper.getInstance().setAudioEffectEnabled(selected, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Visualizer frames keep flowing after stop only while the volume dialog is showing;
        // otherwise listening stops.
        setEqualizerListening(ActivityVolumeDialog.isShowing());
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the views go away, so no frames arrive for visualizers
        // that no longer exist.
        setEqualizerListening(false);
        super.onDestroyView();
    }

    @Override
    public void onShowEnableTips() {
        // Invoked through the tips handlers set on the knobs and effect background; it shows a
        // hint and shakes the switch to point at it.
        ToastUtil.show(activity, R.string.equalizer_open_tips);
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        toggleSwitch.startAnimation(shake);
    }
}
