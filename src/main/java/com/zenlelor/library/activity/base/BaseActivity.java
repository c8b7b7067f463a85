/*
 * Base for the app's screens. onCreate first wraps the context for the chosen language and sends
 * the user to the welcome screen until the app is accepted. It then inflates the subclass layout,
 * can put an edge lighting overlay above it, and applies the current theme. While the screen is
 * alive it receives edge palette callbacks and EventBus theme events, and it routes volume keys to
 * a volume dialog. The launchedOther flag marks an onCreate that returned before registering with
 * EventBus, so onDestroy knows not to unregister.
 */
package com.zenlelor.library.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.PlayerState;

import app.theme.Theme;
import app.theme.ThemeApplier;

import app.util.DeviceTypeUtil;
import app.util.Preferences;
import app.util.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityNotificationAccessGide;
import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.ActivityWelcome;
import com.zenlelor.library.model.lighting.view.EdgeLightingView;
import com.lb.library.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import language.LanguageUtil;

import java.util.List;

import common.AppHelper;
import util.DebugConfig;
import util.ThemeUtil;
import common.VersionUtil;

import events.ThemeChangedEvent;

import edge.EdgeLightCallback;
import edge.EdgeLightPalette;

public abstract class BaseActivity extends AppCompatActivity implements EdgeLightCallback, PermissionHelper.Callbacks {
    /**
     * Used by isDestroyed only below JELLY_BEAN_MR1. It is cleared in onCreate and set in both
     * finish and onDestroy.
     */
    private boolean destroyed;

    /**
     * Holds the subclass layout itself, never the FrameLayout wrapper, and the theme tree is
     * applied to it. It stays null when onCreate returns early.
     */
    protected View contentView;
    /**
     * Null unless hasEdgeLighting() is true and onCreate reached the layout step, so every use
     * checks for null first.
     */
    private EdgeLightingView edgeLightingView;
    protected boolean launchedOther;

    static {
        // Runs once per class load, before any activity inflates vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void updateOrientation() {
        try {
            if (DeviceTypeUtil.isTablet(this) || DeviceTypeUtil.isFoldable(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && !ActivityVolumeDialog.isShowing() && !ActivityNotificationAccessGide.isShowing()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                Log.e("kestrel", e.getMessage());
            }
        }
    }

    /**
     * Receives the unwrapped layout after setContentView and before the first theme is applied, so
     * the views it sets up get themed.
     */
    protected abstract void initViews(View view, Bundle savedInstanceState);

    public View getContentView() {
        return contentView;
    }

    protected abstract int getLayoutId();

    public EdgeLightingView getEdgeLightingView() {
        return edgeLightingView;
    }

    protected int getBackgroundColor(Theme theme) {
        // The default ignores the theme and is passed to the status bar in onThemeChange.
        return 0x01000000;
    }

    /**
     * Returning true stops onCreate after the welcome check, before the status bar, the listeners
     * and the layout, and marks launchedOther. The default applies the orientation rule and
     * continues.
     */
    protected boolean onBeforeInit(Bundle savedInstanceState) {
        updateOrientation();
        return false;
    }

    /**
     * When true, the screen opens even before the app is accepted.
     */
    protected boolean skipWelcome() {
        return false;
    }

    /**
     * When true, edge visibility follows the request alone instead of also needing playback.
     */
    protected boolean forceLightingState() {
        return false;
    }

    protected boolean hasEdgeLighting() {
        return true;
    }

    protected boolean shouldApplyStatusBar() {
        return true;
    }

    private void setEdgeLightingVisibility(boolean visible) {
        if (edgeLightingView != null) {
            edgeLightingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs both the lighting preference and the argument. Unlike onEdgeVisibilityChanged, it
     * ignores playback state.
     */
    public void updateEdgeLighting(boolean visible) {
        setEdgeLightingVisibility(Preferences.getInstance().isLightingEnabled() && visible);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.wrapContext(newBase));
    }

    // permission
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPaletteChanged() {

    }

    @Override
    public void onEdgeVisibilityChanged(boolean visible) {
        // For example, visible=true while nothing is playing hides the lights unless
        // forceLightingState() is true.
        if (!forceLightingState()) {
            visible = visible && PlayerState.isPlaying();
        }
        setEdgeLightingVisibility(visible);
    }

    @Override
    public void onEdgeColorsChanged(int[] colors) {
        // The palette listener is registered before the view is created, and the view is never
        // created when hasEdgeLighting() is false.
        if (edgeLightingView != null) {
            edgeLightingView.setColors(colors);
        }
    }

    @Override
    public void onLightingReset() {
        if (edgeLightingView != null) {
            edgeLightingView.reset();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.onActivityCreated(this, savedInstanceState);
        // The helper must be initialized before isAccepted() is read below.
        AppHelper.getInstance().init(getApplication());
        destroyed = false;
        if (!skipWelcome() && !AppHelper.getInstance().isAccepted()) {
            // EventBus is not registered yet on this path, so onDestroy must skip unregistering.
            launchedOther = true;
            Intent intent = new Intent(this, ActivityWelcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Copies the launching intent's action, data and type onto the welcome intent.
            if (getIntent() != null) {
                intent.setAction(getIntent().getAction());
                intent.setDataAndType(getIntent().getData(), getIntent().getType());
            }
            startActivity(intent);
            finish();
            return;
        }
        if (onBeforeInit(savedInstanceState)) {
            launchedOther = true;
            return;
        }
        if (shouldApplyStatusBar()) {
            ThemeUtil.setStatusBarLight(this, false);
        }
        // Both registrations are undone in onDestroy, which removes the palette listener
        // unconditionally.
        EdgeLightPalette.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        View view;
        // The overlay is added after the content so it draws on top. It starts GONE and reset, and
        // its real visibility is set at the end of onCreate.
        if (hasEdgeLighting()) {
            edgeLightingView = new EdgeLightingView(this);
            edgeLightingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            edgeLightingView.setVisibility(View.GONE);
            edgeLightingView.reset();
            FrameLayout content = new FrameLayout(this);
            view = content;
            content.addView(contentView);
            content.addView(edgeLightingView);
        } else {
            view = contentView;
        }
        setContentView(view);
        initViews(contentView, savedInstanceState);
        // Applies the current theme directly, because EventBus only delivers later changes.
        onThemeChange(new ThemeChangedEvent(ThemeApplier.getInstance().getTheme()));
        // Combines the lighting preference with playback state through the same path the palette
        // callback uses.
        onEdgeVisibilityChanged(Preferences.getInstance().isLightingEnabled());
    }

    @Override
    public void finish() {
        // Marks the activity early so the pre-MR1 isDestroyed() reports true as soon as finishing
        // starts.
        destroyed = true;
        super.finish();
    }

    @Override
    public boolean isDestroyed() {
        if (VersionUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            return super.isDestroyed();
        } else {
            return destroyed;
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        LanguageUtil.onActivityDestroyed(this);
        EdgeLightPalette.getInstance().removeListener(this);
        // Skipped when onCreate returned before register(), because that call was never made.
        if (!launchedOther) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The welcome screen keeps the default volume behaviour. Other screens show the dialog
        // once and adjust the volume themselves, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (this instanceof ActivityWelcome) {
                return super.onKeyDown(keyCode, event);
            }
            if (!ActivityVolumeDialog.isShowing()) {
                ActivityVolumeDialog.show(this);
            }
            EqualizerDataHelper.getInstance().adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also passes the result to PermissionHelper, with this activity as its callbacks object.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageUtil.onActivityResumed(this);
    }

    @Subscribe
    public void onThemeChange(ThemeChangedEvent event) {
        Theme theme = event.getTheme();
        StatusBarUtil.applyStatusBar(this, getBackgroundColor(theme), theme.isThemeFives());
        ThemeUtil.setNavigationBarColor(this, theme.isThemeFives());
        ThemeApplier.getInstance().applyThemeTree(contentView, event.getTheme(), null);
    }
}
