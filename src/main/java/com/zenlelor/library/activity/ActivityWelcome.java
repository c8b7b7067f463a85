/*
 * Runs the splash screen. It fades the content in, prepares ads on first acceptance, counts app
 * starts, then proceeds after 1.5 seconds. Proceeding shows the main interstitial and, in its
 * callback, starts EqualizerActivity and finishes this one. Messages on a handler tie the delayed
 * step to this activity, so they are cleared when it leaves or is destroyed.
 */
package com.zenlelor.library.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import android.support.v4.widget.ImageViewCompat;

import com.zenlelor.library.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import music.audio.effect.equalizer.R;

import app.util.AdFlow;
import app.util.Preferences;
import helper.StartupHelper;

import util.AppState;

public class ActivityWelcome extends BaseActivity {

    /**
     * Bound to the looper of the creating thread; only message 0, the proceed step, is acted on.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                checkAndProceed();
            }
        }
    };

    private void initialize() {
        // Only while privacy acceptance is unset: ads are set up, then the flag is set, so later
        // launches skip this block.
        if (!AppState.getInstance().isPrivacyAccepted()) {
            AdFlow.initAllAds(getApplicationContext());
            AdFlow.prepareAds(getApplicationContext());
            AppState.getInstance().setPrivacyAccepted(true);
        }
        // Increment notification access start count
        int count = Preferences.getInstance().getNotificationAccessStartCount();
        // The count is capped at 3: it goes 0→1, 1→2, 2→3 and then stays at 3.
        if (count < 3) {
            Preferences.getInstance().setNotificationAccessStartCount(count + 1);
        }
        // Message 0 triggers checkAndProceed after the delay.
        handler.sendEmptyMessageDelayed(0, 1500L);
    }

    private void startInitialization() {
        initialize();
    }

    private void checkAndProceed() {
        // The runnable is the continuation once the interstitial step is done.
        AdFlow.showMainInterstitial(this, new Runnable() {
            @Override
            public void run() {
                goToEqualizer();
            }
        });
    }

    private void goToEqualizer() {
        // Clears queued messages so the proceed step cannot run a second time.
        handler.removeCallbacksAndMessages(null);
        AndroidUtil.start(this, EqualizerActivity.class);
        AndroidUtil.end(this);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        AdFlow.setHideEnterAd(getIntent());
        StartupHelper.init(this);
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(1200L);
        getContentView().startAnimation(animation);
        ImageView welcomeText = findViewById(R.id.welcome_text);
        ImageViewCompat.setImageTintList(welcomeText, ColorStateList.valueOf(0xFF00E430));
        startInitialization();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean onBeforeInit(Bundle bundle) {
        // A launch with the start_for_provider extra finishes right away and returns true instead
        // of the base result.
        if (getIntent() != null
                && getIntent().getBooleanExtra("start_for_provider", false)) {
            AndroidUtil.end(this);
            return true;
        }
        // When other activities already sit below it in the task and privacy has been accepted,
        // the splash finishes instead of showing again.
        if (!isTaskRoot() && AppState.getInstance().isPrivacyAccepted()) {
            AndroidUtil.end(this);
            return true;
        }
        return super.onBeforeInit(bundle);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends goes nowhere: the pending proceed message is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean skipWelcome() {
        return true;
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }
}
