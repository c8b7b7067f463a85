/*
 * Runs an exit flow that chooses between an exit interstitial, a native-ad fallback or no ad. The
 * branches the code controls end in exitTask, and the native fallback is handed exitTask as its
 * completion. show() makes the choice. When all rules and the network allow it, control goes to
 * ExitAdManager, whose callback picks between showExitAd and exiting at once. After an
 * interstitial closes, the exit waits delay milliseconds on the main-thread handler.
 */
package app.ads.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ijoysoft.adv.request.RequestBuilder;

import app.ads.helper.ExitAdHelper;
import app.ads.helper.ExitAdManager;
import app.ads.helper.NativeAdHelper;
import app.ads.loader.AdListener;
import app.ads.loader.AdLoader;
import app.ads.manager.AdManager;
import app.ads.rule.AdFrequencyRules;
import util.DebugConfig;
import app.util.LogConfig;
import app.util.NetworkUtils;
import util.ToastUtil;

public class ExitAdShower extends AdShower {
    private Activity activity;
    private boolean adEnabled = true;
    private boolean autoClose = true;
    private boolean exitEnabled = false;
    private boolean fallbackEnabled = true;
    private int delay = 2000;
    /**
     * Shared end point of the branches: the caller's onDone runs before AdManager records the exit
     * as shown.
     */
    private final Runnable exitTask = new Runnable() {
        @Override
        public void run() {
            if (onDone != null) {
                onDone.run();
            }
            AdManager.markExitShown();
        }
    };
    private boolean interruptible = true;
    private Handler handler;
    private Runnable onDone;
    private boolean repeat = false;
    private boolean retry = false;

    public ExitAdShower(Activity activity) {
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * Shows the interstitial with its own anonymous listener rather than this shower; with no
     * loader, the exit runs immediately.
     */
    private void showExitAd(AdLoader loader) {
        if (loader != null) {
            loader.setListener(new AdListener() {

                private void finishExit() {
                    ExitAdHelper.markAdUsed();
                    ExitAdShower.this.exitTask.run();
                }

                @Override
                public void onAdLoaded(boolean success) {
                }

                @Override
                public void onAdClosed() {
                    // With the default delay of 2000, finishExit runs two seconds after close, on
                    // the main thread because the handler uses the main looper.
                    handler.postDelayed(() -> finishExit(), ExitAdShower.this.delay);
                }

                @Override
                public void onAdUsed() {
                }

                @Override
                public void onAdOpened() {
                    // A delay of zero or less skips ExitAdHelper.onOpened, so autoClose has no
                    // effect then.
                    if (ExitAdShower.this.delay > 0) {
                        ExitAdHelper.onOpened(ExitAdShower.this.activity, ExitAdShower.this.autoClose);
                    }

                }
            });
            loader.show(this.activity);
            return;
        }

        this.exitTask.run();
    }

    /**
     * shouldShowAd from ExitAdManager picks the interstitial; otherwise the exit finishes without
     * an ad.
     */
    private void onExitRequested(AdLoader loader, boolean fromKey, boolean shouldShowAd) {
        if (shouldShowAd) {
            showExitAd(loader);
            return;
        }
        this.exitTask.run();
    }

    @Override
    public boolean canShow() {
        return this.exitEnabled && !AdManager.isAdDisabled() && AdManager.isAdAllowed(2, true);
    }

    @Override
    public void show(AdLoader loader, boolean preferGift) {
        // Uses the dedicated exit native key only when it has at least one id; with a count of 0
        // it falls back to the general native key.
        String nativeAdKey = RequestBuilder.getAdIdCount("ADMOB_NATIVE_EXIT") <= 0
                ? "ADMOB_NATIVE" : "ADMOB_NATIVE_EXIT";
        // Debug hint on why no exit interstitial is used.
        if (DebugConfig.isExitDebug && !exitEnabled) {
            String message = "当前未使用退出插页广告";
            // Only the first failing reason is appended: fallback off, then native ads not
            // allowed, then no id for the chosen key.
            if (!fallbackEnabled) {
                message += "并且不显示退出弹窗!";
            } else if (!AdManager.isAdAllowed(4, true)) {
                message += "并且原生广告也被禁用!";
            } else if (RequestBuilder.getAdIdCount(nativeAdKey) == 0) {
                message += "并且没有原生广告id!";
            }
            ToastUtil.showDebug(activity, message);
        }

        // With ads disabled no ad path is tried and the exit runs at once.
        if (AdManager.isAdDisabled()) {
            this.exitTask.run();
        } else {
            boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);
            if (LogConfig.isExitLog()) {
                Log.i("ExitShower", "con1:" + this.adEnabled + " con2:" + AdManager.isExitRuleEnabled() + " con3:" + AdFrequencyRules
                        .isExitRuleActive() + " con4:" + hasNetwork);
            }
            // If any of the four checks fails, ExitAdManager is skipped. Offline with a loader
            // goes to showExitAd. Online with no loader and fallback on shows a native ad. Offline
            // with no loader exits directly through showExitAd(null).
            if (!this.adEnabled || !AdManager.isExitRuleEnabled() || !AdFrequencyRules.isExitRuleActive()
                    || !hasNetwork) {
                if (loader == null && this.fallbackEnabled && hasNetwork) {
                    NativeAdHelper.showNative(this.activity, nativeAdKey, this.retry, true, this.exitTask);
                } else {
                    showExitAd(loader);
                }

            } else {
                // The lambda captures loader, so the same loader is shown whenever ExitAdManager
                // calls back.
                ExitAdManager.ExitAdCallback callback = (fromKey, shouldShowAd) -> {
                    ExitAdShower.this.onExitRequested(loader, fromKey, shouldShowAd);

                };

                ExitAdManager.show(this.activity, callback, this.retry, this.repeat, this.interruptible, this.exitEnabled);

            }
        }
    }

    public int getDelay() {
        return this.delay;
    }

    public boolean isRetry() {
        return this.retry;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    public boolean isFallbackEnabled() {
        return this.fallbackEnabled;
    }

    public boolean isExitEnabled() {
        return this.exitEnabled;
    }

    public boolean isAutoClose() {
        return this.autoClose;
    }

    public boolean isAdEnabled() {
        return this.adEnabled;
    }

    public boolean isInterruptible() {
        return this.interruptible;
    }

    public ExitAdShower setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public ExitAdShower setOnDone(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    public ExitAdShower setExitEnabled(boolean exitEnabled) {
        this.exitEnabled = exitEnabled;
        return this;
    }
}
