/*
 * Runs the equalizer screen. It sets up a two-page pager (equalizer and volume) linked to tabs, a
 * start-side drawer holding the sliding menu, a bottom player-control panel and a banner ad area.
 * On a fresh start it adds the fragments and, on the first launch, asks for record-audio and
 * notification permissions. The permission callbacks, onActivityResult and onResume then decide
 * whether the visualizer is enabled and refresh the notification. Whether the drawer is open and
 * firstSelect are saved in the instance bundle and read back on recreation. A headset and volume
 * receiver is registered on the application context in initViews and removed in onDestroy, which
 * also stops the remote service that onResume may start.
 */
package com.zenlelor.library.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerNotifier;
import app.equalizer.helper.EqualizerPresets;
import app.equalizer.helper.PlayerState;

import app.equalizer.fragment.BassFragment;
import app.equalizer.fragment.PlayerControlFragment;
import app.equalizer.fragment.SlidingMenuFragment;
import app.equalizer.fragment.VolumeFragment;

import app.theme.Theme;
import app.theme.ThemeApplier;

import app.util.AdFlow;
import app.util.DeviceTypeUtil;
import app.util.Preferences;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.base.MyApplication;
import android.support.design.widget.TabLayout;
import com.ijoysoft.adv.BannerAdsContainer;
import com.ijoysoft.appwall.display.GiftActivity;
import com.ijoysoft.equalizer.service.EqualizerRemoteService;
import com.ijoysoft.equalizer.service.EqualizerService;
import com.lb.library.permission.AppSettingsDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import event.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;

import base.BaseFragment;

import app.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.compat.ResourceCompat;
import update.UpdateManager;
import util.AppHolder;
import app.common.ClassUtil;
import util.DelayedExecutor;
import util.DisplayUtil;
import util.DpUtil;
import util.ListUtil;
import util.ThemeUtil;
import app.util.StatusBarUtil;

import music.audio.effect.equalizer.R;

import events.ThemeChangedEvent;

import app.dialog.DialogBuilder;

import app.widget.OnViewSizeChangeListener;

public class EqualizerActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Assigned in initViews; closeDrawer, openDrawer and onKeyDown use it with no null check, so
     * they need initViews to have run first.
     */
    private DrawerLayout drawerLayout;
    /**
     * Null while unregistered; register and unregister use null as the flag, so calling either one
     * twice does nothing the second time.
     */
    private HeadsetReceiver headsetReceiver;
    /**
     * Index 0 (record audio) is the one hasRecordPermission and the permission callbacks check.
     * Index 1 (notifications) only triggers a notification refresh, and only on API 33 or higher.
     */
    private static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS
    };
    /**
     * When true, the next focus gain skips the volume and widget refresh and clears this flag, so
     * only one focus gain is skipped; setSuppressFocus sets it.
     */
    private boolean suppressFocus = false;
    private ViewPager viewPager;
    /**
     * True until the first onTabSelected, which then shows no features interstitial; it is kept
     * across recreation under "first_select".
     */
    private boolean firstSelect = true;
    private View adMask;
    /**
     * Last banner height reported by the size listener; it stays 0 until the banner first reports
     * a size.
     */
    private int adHeight;
    /**
     * Makes AdFlow.setupConsent run at most once per instance; it is cleared when the activity is
     * rebuilt from a bundle, so a recreated screen skips consent.
     */
    private boolean needsEqualizerInit = true;

    /**
     * Shared end point of the permission paths: consent setup runs once, then the visualizer is
     * switched on or off to match hasPermission and the notification is refreshed.
     */
    private void initEqualizer(boolean hasPermission) {
        if (needsEqualizerInit) {
            AdFlow.setupConsent(this);
            needsEqualizerInit = false;
        }
        EqualizerDataHelper.getInstance().setVisualizerEnable(hasPermission, true);
        EqualizerDataHelper.getInstance().updateNotification();
    }

    /**
     * Only the shown page listens. Position 0 turns on BassFragment listening and turns off
     * VolumeFragment listening; position 1 does the reverse. Pages not yet created come back null
     * and fail the instanceof checks.
     */
    private void updateTabFragments(int position) {
        BaseFragment bassFrag = getPageFragment(0);
        if (bassFrag instanceof BassFragment) {
            ((BassFragment) bassFrag).setEqualizerListening(position == 0);
        }
        BaseFragment volFrag = getPageFragment(1);
        if (volFrag instanceof VolumeFragment) {
            ((VolumeFragment) volFrag).setListening(position == 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean onBeforeInit(Bundle bundle) {
        // Effects are initialised before the base class's own pre-init step runs.
        EqualizerDataHelper.getInstance().initEffects();
        return super.onBeforeInit(bundle);
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        if (bundle != null) {
            // Only a restored bundle can supply false here; a fresh start resets the flag to true
            // below.
            firstSelect = bundle.getBoolean("first_select", true);
        }
        StatusBarUtil.setupStatusBarSpace(this, findViewById(R.id.status_bar_space));
        view.findViewById(R.id.equalizer_menu).setOnClickListener(this);

        // Setup TabLayout + ViewPager
        TabLayout tabLayout = view.findViewById(R.id.equalizer_tab_layout);
        viewPager = view.findViewById(R.id.main_pager);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new BassFragment());
        fragments.add(new VolumeFragment());
        List<String> titles = new ArrayList<>();
        titles.add("EQ");
        titles.add("VOL");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The last tab is restored before the tab listener is added, and the listener also records
        // each new selection back into Preferences.
        viewPager.setCurrentItem(Preferences.getInstance().getEqLastTab());
        if (bundle == null) {
            firstSelect = true;
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        adMask = findViewById(R.id.ad_mask);
        // Setup drawer layout
        drawerLayout = findViewById(R.id.main_drawer_layout);
        // 4 dp is converted to pixels for the density, e.g. 12 px at density 3.
        drawerLayout.setDrawerElevation(DpUtil.dpToPx(this, 4.0f));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        View menuContainer = findViewById(R.id.main_menu_container);
        // The drawer is 80% of the screen width at full height, e.g. a 1080 px wide screen gives
        // 864 px. It is anchored at the start edge.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams((int) (DisplayUtil.getScreenWidth(this) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = GravityCompat.START;
        menuContainer.setLayoutParams(layoutParams);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Once the drawer is fully open the mask is no longer needed, whatever state it
                // was shown in.
                adMask.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // When settling starts while the drawer is closed, the mask is shown in the theme
                // highlight color. It stays visible until the drawer has opened or settled back
                // closed.
                if (newState == DrawerLayout.STATE_SETTLING && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    adMask.setBackgroundColor(ThemeApplier.getInstance().getTheme().getHighlightColor());
                    adMask.setVisibility(View.VISIBLE);
                } else if (newState == DrawerLayout.STATE_IDLE && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    adMask.setVisibility(View.GONE);
                }
            }
        });
        // Reopens the drawer without animation when it was open before recreation; the key is
        // written in onSaveInstanceState.
        if (bundle != null && bundle.getBoolean("show_menu")) {
            drawerLayout.openDrawer(GravityCompat.START, false);
        }
        findViewById(R.id.main_menu_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that lands on the menu container, so it is
                // not delivered to the content under the drawer.
                return true;
            }
        });

        // Fragments are added only on a fresh start; on recreation the fragment manager brings
        // back the existing ones, and adding them again would create duplicates.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_menu_container, new SlidingMenuFragment(), SlidingMenuFragment.class.getSimpleName())
                    .replace(R.id.main_bottom_container, new PlayerControlFragment(), PlayerControlFragment.class.getSimpleName())
                    .commit();
        } else {
            needsEqualizerInit = false;
        }

        // The first-launch flag is cleared before the request, so the combined prompt appears
        // once. Later launches only re-enable the visualizer if recording is already granted, and
        // they run consent setup if it has not run yet.
        if (Preferences.getInstance().isFirstPermissions()) {
            Preferences.getInstance().setFirstPermissions(false);
            requestAllPermissions();
        } else {
            if (hasRecordPermission()) {
                EqualizerDataHelper.getInstance().tryEnableVisualizer();
            }
            if (needsEqualizerInit) {
                AdFlow.setupConsent(this);
                needsEqualizerInit = false;
            }
        }

        registerHeadsetReceiver();
        UpdateManager.getInstance().init(this, bundle);

        BannerAdsContainer bannerContainer = findViewById(R.id.main_adv_banner_layout);
        // Each banner size change stores the height. When the height is positive and the current
        // page is the equalizer page, that page shows its tips sized to the banner.
        bannerContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                adHeight = height;
                if (height > 0) {
                    BaseFragment frag = getPageFragment(viewPager.getCurrentItem());
                    if (frag instanceof BassFragment) {
                        ((BassFragment) frag).showTipsDelayed(width, height);
                    }
                }
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DialogBuilder.DialogParams dialogParams = DeviceTypeUtil.createDialogParams(this);
        if (requestCode == 12580 && ListUtil.getSize(perms) > 0) {
            for (String perm : perms) {
                if (permissions[0].equals(perm)) {
                    dialogParams.message = getString(R.string.record_permission_message2);
                    new AppSettingsDialog.Builder(this).setDialogParams(dialogParams).setRequestCode(12580).build().show();
                }
            }
        }
    }

    /**
     * Both permissions are requested together, but only when recording is missing. If recording is
     * already granted, the notification permission is not asked for here and the equalizer is
     * initialised at once.
     */
    public void requestAllPermissions() {
        if (!hasRecordPermission()) {
            DialogBuilder.DialogParams dialogParams = DeviceTypeUtil.createDialogParams(this);
            dialogParams.message = getString(R.string.record_permission_message);
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, 12580, permissions).setDialogParams(dialogParams).build());
        } else {
            initEqualizer(true);
        }
    }

    /**
     * Same flow as requestAllPermissions, but it asks only for record audio.
     */
    public void requestRecordPermission() {
        if (!hasRecordPermission()) {
            DialogBuilder.DialogParams dialogParams = DeviceTypeUtil.createDialogParams(this);
            dialogParams.message = getString(R.string.record_permission_message);
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, 12580, permissions[0]).setDialogParams(dialogParams).build());
        } else {
            initEqualizer(true);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Lets a child view, such as a slider being dragged, stop the pager from taking over its
     * horizontal touches.
     */
    public void setInterceptDisabled(boolean disallow) {
        viewPager.requestDisallowInterceptTouchEvent(disallow);
    }

    public BaseFragment getPageFragment(int position) {
        if (viewPager == null || !(viewPager.getAdapter() instanceof FragmentPagerAdapter)) {
            return null;
        }
        // The tag joins the pager id with the adapter's value for the position. For example, pager
        // id 5 and value 1 give "android:switcher:5:1". Returns null when the pager is unset, its
        // adapter is not a FragmentPagerAdapter, or no fragment carries that tag yet.
        String name = "android:switcher:" + viewPager.getId() + ":" + ((FragmentPagerAdapter) viewPager.getAdapter()).getItemId(position);
        // The cast requires every fragment found under this tag to be a BaseFragment.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(name);
    }

    /**
     * Returns 0 until the banner has reported a size.
     */
    public int getAdHeight() {
        return adHeight;
    }

    /**
     * Each granted entry for code 12580 is handled on its own. Record audio is re-checked: if it
     * is held the equalizer is initialised, otherwise it goes to onPermissionsDenied as a one-item
     * list. The continue statements keep record audio out of the notification check below.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 12580 && ListUtil.getSize(perms) > 0) {
            for (String perm : perms) {
                if (permissions[0].equals(perm)) {
                    if (PermissionHelper.hasPermissions(this, permissions[0])) {
                        initEqualizer(true);
                        continue;
                    } else {
                        List<String> deniedList = new ArrayList<>(1);
                        deniedList.add(permissions[0]);
                        onPermissionsDenied(requestCode, deniedList);
                        continue;
                    }
                }
                // The notification permission exists only from API 33, so on earlier versions this
                // branch does nothing.
                if (permissions[1].equals(perm) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, permissions[1])) {
                    EqualizerDataHelper.getInstance().updateNotification();
                }
            }
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public boolean hasRecordPermission() {
        return PermissionHelper.hasPermissions(this, permissions[0]);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 12580 re-initialises with the current grant, so the visualizer ends on or off to
        // match it. Code 12590 updates the remote flag, then refreshes the player state 100 ms
        // later through DelayedExecutor.
        if (requestCode == 12580) {
            initEqualizer(hasRecordPermission());
        } else if (requestCode == 12590) {
            EqualizerNotifier.setRemoteEnabled(DeviceTypeUtil.isRemoteServiceEnabled(this));
            DelayedExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerState.refresh(EqualizerActivity.this);
                }
            }, 100L);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and stays on the screen; otherwise the exit
        // interstitial runs and finish is called from its callback.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        AdFlow.showExitInterstitial(this, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.equalizer_menu) {
            openDrawer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered on the application, not on this activity, so it must be
        // removed here or it would outlive the screen.
        unregisterHeadsetReceiver();
        Intent intent = new Intent(this, EqualizerRemoteService.class);
        stopService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer and consumes the event; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        // Each play-state event passes its playing flag to updateEdgeLighting.
        updateEdgeLighting(event.isPlaying());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Handles the same "show_menu" key as initViews, once the restored state is delivered.
        if (drawerLayout != null && savedInstanceState != null && savedInstanceState.getBoolean("show_menu")) {
            drawerLayout.openDrawer(GravityCompat.START, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without record permission the visualizer is forced off each time the screen resumes. The
        // notification is refreshed here only while EqualizerService is not running.
        if (!hasRecordPermission()) {
            EqualizerDataHelper.getInstance().setVisualizerEnable(false, true);
        }
        if (!EqualizerService.isRunning()) {
            EqualizerDataHelper.getInstance().updateNotification();
        }
        AdFlow.showPendingInterstitial(this);
        // The remote-service setting is re-read on every resume into a static on MyApplication,
        // and the service is started when it is enabled.
        MyApplication.remoteServiceEnabled = DeviceTypeUtil.isRemoteServiceEnabled(this);
        if (MyApplication.remoteServiceEnabled) {
            startRemoteService();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (drawerLayout != null) {
            // Saved only when the drawer exists; the restore paths read a missing key as false.
            outState.putBoolean("show_menu", drawerLayout.isDrawerOpen(GravityCompat.START));
        }
        outState.putBoolean("first_select", firstSelect);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        updateTabFragments(position);
        // Each selection is stored, so initViews can restore it next time. The interstitial is
        // skipped for the first selection only and shown for every later one.
        Preferences.getInstance().setEqLastTab(position);
        if (firstSelect) {
            firstSelect = false;
        } else {
            AdFlow.showFeaturesInterstitial(this, null);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent event) {
        super.onThemeChange(event);
        Theme theme = event.getTheme();
        // The menu icon is tinted with the theme's switch color. DrawableCompat.wrap lets the tint
        // list apply on older API levels too.
        Drawable drawable = ResourceCompat.getDrawable(this, R.drawable.vector_menu_left);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(theme.getSwitchColor()));
            ((ImageView) findViewById(R.id.equalizer_menu)).setImageDrawable(drawable);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A normal focus gain refreshes volume and widget; a suppressed gain only clears the flag.
        if (hasFocus && !suppressFocus) {
            EqualizerDataHelper.getInstance().notifyVolumeChanged(0);
            EqualizerDataHelper.getInstance().updateWidget(false, false, false);
        }
        if (hasFocus && suppressFocus) {
            suppressFocus = false;
        }
    }

    public void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            // Listens for headset plug events and for the volume-change action given by its string
            // name.
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            AppHolder.getInstance().getApplication().registerReceiver(headsetReceiver, filter);
        }
    }

    public void setSuppressFocus(boolean suppress) {
        suppressFocus = suppress;
    }

    public void updateBottomFragment(boolean fromVolume) {
        // Looks up the fragment in the bottom container; if it is a PlayerControlFragment, its
        // volume icon selection follows fromVolume.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_bottom_container);
        if (fragment instanceof PlayerControlFragment) {
            ((PlayerControlFragment) fragment).setVolumeIconSelected(fromVolume);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // After the launch, a target whose class is a subclass of BaseActivity or GiftActivity
        // marks an ad as pending. onResume then handles it through AdFlow.showPendingInterstitial.
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        if (component != null) {
            if (ClassUtil.isSubclass(component.getClassName(), BaseActivity.class) || ClassUtil.isSubclass(component.getClassName(), GiftActivity.class)) {
                AdFlow.setPendingAd(true);
            }
        }
    }

    public void startRemoteService() {
        Intent intent = new Intent(this, EqualizerRemoteService.class);
        startService(intent);
    }

    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            AppHolder.getInstance().getApplication().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    /**
     * Static, so it holds no reference to the activity while registered on the application.
     */
    private static class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skip broadcasts caused by the app's own recent volume change
            if (SystemClock.elapsedRealtime() - EqualizerPresets.lastVolumeChangeTime > 1000L) {
                // For example, a broadcast 1500 ms after the last volume change runs the refresh,
                // while one at 800 ms is dropped. The refresh runs 100 ms later through
                // DelayedExecutor.
                DelayedExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EqualizerDataHelper.getInstance().notifyVolumeChanged(0);
                        EqualizerDataHelper.getInstance().updateWidget(false, false, false);
                    }
                }, 100L);
            }
        }
    }
}
