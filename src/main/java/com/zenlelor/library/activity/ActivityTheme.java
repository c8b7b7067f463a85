/*
 * Shows the theme settings screen, picking a tablet variant or this phone layout at launch.
 * initViews sets up the status bar spacer and the toolbar with its back action. On first creation
 * only, it places a ThemeFragment in the main container, then preloads two ad units. Play-state
 * events from the event bus drive the edge lighting, and theme-change events go to the base class.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import android.support.v7.widget.Toolbar;

import event.PlayStateEvent;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityThemeIpad;
import com.lb.library.AndroidUtil;

import app.equalizer.fragment.ThemeFragment;

import util.DisplayUtil;

import music.audio.effect.equalizer.R;

import app.util.StatusBarUtil;

import app.ads.manager.AdManager;

import org.greenrobot.eventbus.Subscribe;

import events.ThemeChangedEvent;

public class ActivityTheme extends BaseActivity {

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public static void launch(Context context) {
        // A tablet starts ActivityThemeIpad instead, so this class runs only on non-tablet
        // devices.
        Class<?> cls = DisplayUtil.isTablet(context) ? ActivityThemeIpad.class : ActivityTheme.class;
        AndroidUtil.start(context, cls);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBarSpace(this, findViewById(R.id.status_bar_space));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.setting_theme);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.inflateMenu(R.menu.menu_activity_setting);

        // After a recreation the fragment manager restores the earlier ThemeFragment, so a fresh
        // one is added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_container, new ThemeFragment(),
                            ThemeFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        AdManager.getInstance().preloadAds("ADMOB_VIDEO_REWARD", "ADMOB_REWARD_INTERSTITIAL");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }


    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        // The edge lighting follows the play state carried by each event.
        updateEdgeLighting(event.isPlaying());
    }

    /**
     * The event is re-subscribed here and handed unchanged to the base class.
     */
    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent event) {
        super.onThemeChange(event);
    }
}
