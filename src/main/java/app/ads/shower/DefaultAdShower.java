/*
 * Shows an interstitial through a supplied loader and, when there is none, falls back to an
 * app-wall gift or to closing. The shower registers itself as the loader's listener, so ad events
 * pass through its onAd methods. Those methods forward to an optional listener, finish the host
 * activity and run the open or close callbacks. The same object is handed to the gift screen, so
 * gift events take that path too.
 */
package app.ads.shower;

import android.app.Activity;
import android.util.Log;

import com.ijoysoft.adv.request.RequestBuilder;
import com.ijoysoft.appwall.GiftEntity;
import com.ijoysoft.appwall.display.GiftDisplayActivity;

import app.ads.loader.AdListener;
import app.ads.loader.AdLoader;
import app.ads.manager.AdManager;
import app.gift.GiftFilter;
import app.gift.GiftManager;
import util.DebugConfig;

public class DefaultAdShower extends AdShower implements AdListener {
    public Activity activity;
    private boolean finishOnClose;
    private boolean giftEnabled = true;
    private AdListener listener;
    private Runnable onCloseCallback;
    private Runnable onOpenCallback;

    public DefaultAdShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdUsed() {
        if (this.listener != null) {
            this.listener.onAdUsed();
        }
        if (DebugConfig.isDebug) {
            Log.v("DefaultShower", "onAdUsed");
        }
    }

    @Override
    public void onAdLoaded(boolean loaded) {
        if (this.listener != null) {
            this.listener.onAdLoaded(loaded);
        }
        if (DebugConfig.isDebug) {
            Log.v("DefaultShower", "onAdLoaded:" + loaded);
        }
    }

    @Override
    public boolean canShow() {
        // Allowed only when ads are not disabled and AdManager.isAdAllowed(2, true) passes.
        return !AdManager.isAdDisabled() && AdManager.isAdAllowed(2, true);
    }

    @Override
    public void show(AdLoader loader, boolean preferGift) {
        if (loader != null) {
            // The listener is set before show so that open, close and used events fired during
            // show reach this object.
            loader.setListener(this);
            loader.show(this.activity);
            return;
        }

        // No ad: try an app-wall gift, otherwise finish and run the close callback.
        if (preferGift && giftEnabled && RequestBuilder.isAppWallEnabled()) {
            // A null pick means no gift qualifies, and control falls through to the close path.
            GiftEntity gift = GiftManager.getInstance().getStore().pick(new GiftFilter(true));
            if (gift != null) {
                // Passing this lets the gift screen report open and close like an ad.
                GiftDisplayActivity.start(activity, gift, this);
                return;
            }
        }
        // Finishing comes before the close callback, so the callback runs with the activity
        // already finishing.
        if (finishOnClose && activity != null) {
            activity.finish();
        }
        if (onCloseCallback != null) {
            onCloseCallback.run();
        }
    }

    public boolean isFinishOnClose() {
        return finishOnClose;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public DefaultAdShower setOnCloseCallback(Runnable onCloseCallback) {
        this.onCloseCallback = onCloseCallback;
        return this;
    }

    @Override
    public void onAdClosed() {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
        if (this.onCloseCallback != null) {
            this.onCloseCallback.run();
        }
        if (DebugConfig.isDebug) {
            Log.v("DefaultShower", "onAdClosed");
        }
    }

    @Override
    public void onAdOpened() {
        if (this.listener != null) {
            this.listener.onAdOpened();
        }
        // The host is finished when the ad opens, not when it closes, so it is already gone behind
        // the ad when the user dismisses it.
        if (this.finishOnClose && this.activity != null) {
            this.activity.finish();
        }
        if (this.onOpenCallback != null) {
            this.onOpenCallback.run();
        }
        if (DebugConfig.isDebug) {
            Log.v("DefaultShower", "onAdOpened");
        }
    }
}
