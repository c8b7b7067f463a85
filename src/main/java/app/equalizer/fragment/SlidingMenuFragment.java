/*
 * Builds the side drawer menu: toggles for vibration, the visualizer and the equalizer band mode,
 * plus entries for settings, themes, edge lighting, hot apps, the store page and quit. When the
 * host is EqualizerActivity, the fragment listens to its drawer, refreshes the gift wall and the
 * edge-colour preview each time the drawer opens, and unregisters in onDestroyView. Preview
 * colours are computed on a background task and then handed to DelayedExecutor to be set on the
 * view. Switch states are read from their stores when the view is built and written back on each
 * click. A bus event keeps the visualizer switch in step with changes made elsewhere.
 */
package app.equalizer.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import android.support.v7.widget.SwitchCompat;
import android.support.v4.widget.DrawerLayout;

import event.VisualizerEnabledEvent;

import app.equalizer.helper.EqualizerDataHelper;

import app.theme.Theme;
import app.theme.ThemeOne;
import app.theme.ThemeSeven;
import app.theme.ThemeTwelve;

import app.util.AdFlow;
import app.util.DeviceTypeUtil;
import app.util.Preferences;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.ActivitySetting;
import com.zenlelor.library.activity.ActivityTheme;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.EdgeLightColorPreView;
import com.ijoysoft.appwall.AppWallSidebarAnimLayout;

import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment;

import app.gift.GiftManager;

import java.util.ArrayList;
import java.util.List;

import common.MarketUtil;
import config.ConfigSaver;

import task.BackgroundExecutor;
import edge.EdgeLightPresets;

import util.DelayedExecutor;
import util.DisplayUtil;
import util.DpUtil;

import music.audio.effect.equalizer.R;

import vibration.VibrationSetting;

import events.ThemeChangedEvent;

import edge.EdgeLightPalette;

import equalizer.BandsSetting;

import util.FeatureGate;

public class SlidingMenuFragment extends BaseFragment implements View.OnClickListener, DrawerLayout.DrawerListener {

    private SwitchCompat vibrationSwitch;
    private SwitchCompat visualizerSwitch;
    private SwitchCompat bandsSwitch;
    private View banner;
    private View bannerIcon;
    private AppWallSidebarAnimLayout giftWall;
    /**
     * Set only when the host is EqualizerActivity and null otherwise, which is why onDestroyView
     * checks it.
     */
    private DrawerLayout drawerLayout;
    private EdgeLightColorPreView colorPreview;
    private View slidingRootView;

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        slidingRootView = view.findViewById(R.id.sliding_root_view);
        // Padding depends on orientation, so it is computed again in onConfigurationChanged.
        updateRootPadding(DisplayUtil.isLandscape(activity));
        banner = view.findViewById(R.id.banner);
        bannerIcon = view.findViewById(R.id.banner_icon);
        giftWall = view.findViewById(R.id.sliding_gift_wall);
        if (activity instanceof EqualizerActivity) {
            drawerLayout = ((EqualizerActivity) activity).getDrawerLayout();
            drawerLayout.addDrawerListener(this);
        }
        view.findViewById(R.id.sliding_vibration).setOnClickListener(this);
        view.findViewById(R.id.sliding_visualizer).setOnClickListener(this);
        view.findViewById(R.id.sliding_lighting).setOnClickListener(this);
        view.findViewById(R.id.sliding_theme).setOnClickListener(this);
        view.findViewById(R.id.sliding_hot_app).setOnClickListener(this);
        view.findViewById(R.id.sliding_rate_for_us).setOnClickListener(this);
        view.findViewById(R.id.sliding_setting).setOnClickListener(this);
        view.findViewById(R.id.sliding_quit).setOnClickListener(this);
        View bandsView = view.findViewById(R.id.sliding_equalizer_bands);
        // When the ten-band feature is off, the row is hidden and gets no click listener, so the
        // bands branch of onClick cannot be reached from it.
        if (FeatureGate.isEnabled(FeatureGate.FEATURE_TEN_BANDS)) {
            bandsView.setVisibility(View.VISIBLE);
            bandsView.setOnClickListener(this);
        } else {
            bandsView.setVisibility(View.GONE);
        }
        this.vibrationSwitch = view.findViewById(R.id.sliding_vibration_switch);
        this.vibrationSwitch.setChecked(VibrationSetting.isEnabled());

        this.visualizerSwitch = view.findViewById(R.id.sliding_visualizer_switch);
        this.visualizerSwitch.setChecked(EqualizerDataHelper.getInstance().isVisualizerEnabled());

        this.bandsSwitch = view.findViewById(R.id.sliding_equalizer_bands_switch);
        // Any equalizer type other than 0 shows as on, while onClick writes back only 0 or 1.
        this.bandsSwitch.setChecked(BandsSetting.getEqualizerType() != 0);
        colorPreview = view.findViewById(R.id.color_preView);
        loadColorPreview();
    }

    private void updateRootPadding(boolean isLandscape) {
        // Bottom padding is 50dp and rises to 100dp only for a tablet in landscape; a phone in
        // landscape keeps 50dp.
        float padding = 50;
        if (DeviceTypeUtil.isTablet(activity) && isLandscape) {
            padding = 100;
        }
        slidingRootView.setPadding(0, 0, 0, DpUtil.dpToPx(activity, padding));
    }

    /**
     * Runs on view creation and each time the drawer opens. The colour work is done on
     * BackgroundExecutor, and only the final view update goes through DelayedExecutor.
     */
    public void loadColorPreview() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<EdgeEntity> edgeColors;
                if (Preferences.getInstance().isUsePresetEdge()) {
                    // Presets are grouped in pages of eight
                    int presetPosition = Preferences.getInstance().getPresetEdgePosition();
                    // For example, position 13 selects page 13 / 8 = 1 and entry 13 % 8 = 5 within
                    // it.
                    int[][] presetColors = EdgeLightPalette.getInstance().getPalette(presetPosition / 8);
                    int[] selectedPreset = presetColors[presetPosition % 8];
                    // Each raw colour int is wrapped in an EdgeEntity, so both branches yield the
                    // same list type for the preview.
                    edgeColors = new ArrayList<>(selectedPreset.length);
                    for (int colorValue : selectedPreset) {
                        EdgeEntity edgeEntity = new EdgeEntity();
                        edgeEntity.setColor(colorValue);
                        edgeColors.add(edgeEntity);
                    }
                } else {
                    // Without a preset, the user's saved colours are shown as returned.
                    edgeColors = EdgeLightPresets.getInstance().getUserColors();
                }
                DelayedExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // edgeColors is final so that this posted task can read it after the
                        // background work has finished.
                        colorPreview.setPreviewColors(edgeColors);
                    }
                });
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View view) {
        // Each open refreshes the gift wall and reloads the preview, so colour changes made while
        // the drawer was closed show the next time it opens.
        giftWall.refresh();
        loadColorPreview();
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sliding_hot_app) {
            GiftManager.getInstance().openHotApps(activity);
        } else if (id == R.id.sliding_quit) {
            // The activity is told to suppress focus first; shutdown runs only when AdFlow invokes
            // the callback.
            if (activity instanceof EqualizerActivity) {
                ((EqualizerActivity) activity).setSuppressFocus(true);
            }
            AdFlow.showAdThen(activity, new Runnable() {
                @Override
                public void run() {
                    EqualizerDataHelper.getInstance().shutdown();
                }
            });
        } else if (id == R.id.sliding_setting) {
            ActivitySetting.start(activity);
        } else if (id == R.id.sliding_vibration) {
            // The switch is flipped first and then read back, so VibrationSetting and ConfigSaver
            // both receive the new state.
            vibrationSwitch.setChecked(!this.vibrationSwitch.isChecked());
            VibrationSetting.setEnabled(vibrationSwitch.isChecked());
            ConfigSaver.getInstance().setVibration(vibrationSwitch.isChecked());
        } else if (id == R.id.sliding_theme) {
            ((EqualizerActivity) activity).closeDrawer();
            // The interstitial and the theme screen start 300 ms after the drawer is told to
            // close; the switch view only serves to post the delayed task. This branch and the
            // lighting branch cast the host to EqualizerActivity without a check.
            vibrationSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdFlow.showFeaturesInterstitial(activity, new Runnable() {
                        @Override
                        public void run() {
                            ActivityTheme.launch(activity);
                        }
                    });
                }
            }, 300);
        } else if (id == R.id.sliding_lighting) {
            ((EqualizerActivity) activity).closeDrawer();
            // Follows the same delayed, ad-first path as the theme entry, ending in the edge
            // lighting screen.
            vibrationSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdFlow.showFeaturesInterstitial(activity, new Runnable() {
                        @Override
                        public void run() {
                            ActivityEdgeLighting.launch(activity);
                        }
                    });
                }
            }, 300);
        } else if (id == R.id.sliding_rate_for_us) {
            // Opens the store listing for this app's own package name.
            MarketUtil.open(activity, MarketUtil.marketIntent(activity.getPackageName()));
        } else {
            if (id == R.id.sliding_visualizer) {
                // Turning the visualizer on without record permission only requests that
                // permission; the switch stays off and setVisualizerEnable is not called. Turning
                // it off needs no permission.
                if (!visualizerSwitch.isChecked()
                    && !((EqualizerActivity) activity).hasRecordPermission()) {
                    ((EqualizerActivity) activity).requestRecordPermission();
                } else {
                    visualizerSwitch.setChecked(!this.visualizerSwitch.isChecked());
                    EqualizerDataHelper.getInstance().setVisualizerEnable(visualizerSwitch.isChecked(), true);
                }
            } else if (id == R.id.sliding_equalizer_bands) {
                bandsSwitch.setChecked(!this.bandsSwitch.isChecked());
                // Checked maps to type 1 and unchecked maps to type 0.
                EqualizerDataHelper.getInstance().setEqualizerType(bandsSwitch.isChecked() ? 1 : 0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateRootPadding(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (drawerLayout != null) {
            // Removing the listener stops drawer callbacks from reaching views this fragment no
            // longer holds.
            drawerLayout.removeDrawerListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent themeChangedEvent) {
        super.onThemeChange(themeChangedEvent);
        Theme theme = themeChangedEvent.getTheme();
        // Themes one, seven and twelve get the alternate banner with its icon hidden, and all
        // other themes get the default banner with the icon shown. INVISIBLE keeps the icon's
        // space in the layout.
        if (theme instanceof ThemeOne
                || theme instanceof ThemeSeven
                || theme instanceof ThemeTwelve) {
            banner.setBackgroundResource(R.drawable.banner_b);
            bannerIcon.setVisibility(View.INVISIBLE);
        } else {
            banner.setBackgroundResource(R.drawable.banner);
            bannerIcon.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onVisualizerStateChanged(VisualizerEnabledEvent enabledEvent) {
        // Sets the switch from each posted VisualizerEnabledEvent, so changes not made through
        // this menu still show.
        visualizerSwitch.setChecked(enabledEvent.isEnabled());
    }
}
