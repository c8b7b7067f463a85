/*
 * Shows an interstitial with a three-second timeout and finishes the host activity at most once.
 * show() posts timeoutTask after starting the loader. An ad open or close cancels the timeout;
 * otherwise the task detaches the listener and ends the flow. onFinished runs on close or timeout,
 * not on open.
 */
package app.ads.shower;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.ads.loader.AdListener;
import app.ads.loader.AdLoader;
import app.ads.manager.AdManager;
import util.DebugConfig;
import util.ToastUtil;

public class TimedAdShower extends AdShower {
    private AdListener adListener;
    private boolean enabled = true;
    private boolean finishActivity;
    private boolean finishing = false;
    private Handler handler;
    private AdLoader adLoader;
    private Runnable onFinished;
    private Activity activity;
    private Runnable timeoutTask;

    public TimedAdShower(Activity activity) {
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (adLoader != null) {
                    // Removing the listener keeps a late open or close from running onFinished and
                    // the finish path a second time.
                    adLoader.removeListener(adListener);
                }

                if (onFinished != null) {
                    onFinished.run();
                }

                finishActivityOnce();
            }
        };
        this.adListener = new AdListener() {
            @Override
            public void onAdLoaded(boolean success) {
            }

            @Override
            public void onAdClosed() {
                handler.removeCallbacks(timeoutTask);
                if (onFinished != null) {
                    onFinished.run();
                }
                finishActivityOnce();
            }

            @Override
            public void onAdUsed() {
            }

            @Override
            public void onAdOpened() {
                // Opening finishes the activity but leaves onFinished to onAdClosed.
                finishActivityOnce();

                handler.removeCallbacks(timeoutTask);
            }
        };
        this.activity = activity;
    }

    private void finishActivityOnce() {
        // finishing makes this act once across timeout, open and close. finishActivity defaults to
        // false, so nothing finishes unless it is set.
        if (!this.finishing && this.finishActivity && this.activity != null) {
            this.finishing = true;
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (!this.activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.activity.isDestroyed())) {
                this.activity.finish();
            }
        }
    }

    @Override
    public boolean canShow() {
        return this.enabled && !AdManager.isAnyAdShowing() && !AdManager.isAdDisabled()
                && AdManager.isAdAllowed(2, true);
    }

    @Override
    public void show(AdLoader loader, boolean preferGift) {
        if (DebugConfig.isDebug) {
            ToastUtil.showDebug(activity, "L.isDebug=true,日志打印未关闭");
        }
        AdManager.prepareAd(this.activity);

        if (loader == null) {
            // No loader behaves like an immediate timeout: onFinished runs and the activity may
            // finish.
            this.timeoutTask.run();
        } else {
            this.adLoader = loader;
            AdManager.setAdShowing(true);
            loader.setListener(adListener);
            loader.show(activity);

            // Posted after show, so an ad that opens or closes within 3000 ms cancels it;
            // otherwise timeoutTask ends the flow.
            this.handler.postDelayed(this.timeoutTask, 3000L);
        }
    }

    public boolean isFinishActivity() {
        return this.finishActivity;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public TimedAdShower setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
        return this;
    }

    public TimedAdShower setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
        return this;
    }
}
