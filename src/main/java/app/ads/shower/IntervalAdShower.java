/*
 * Throttles interstitials by counting show requests across all instances. show() increments a
 * static counter before delegating, and an opened or used ad resets it to zero and ends the
 * first-launch phase. canShow needs the parent's checks, a placement check when intervals are
 * enabled, and a counter threshold. That threshold is minCount during the first launch for non-VIP
 * users, and otherwise a limit computed from maxCount.
 */
package app.ads.shower;

import android.app.Activity;
import android.util.Log;

import app.ads.loader.AdLoader;
import app.ads.manager.AdManager;
import app.ads.rule.AdFrequencyRules;
import util.DebugConfig;
import util.ToastUtil;

public class IntervalAdShower extends DefaultAdShower {
    public static boolean debug;
    /**
     * Static, so the count and first-launch flag persist across showers and screens until
     * resetCounter.
     */
    private static boolean firstLaunch = true;
    private static int intervalCount;
    private final String group = "main";
    private final String placement;
    private boolean limited = true;
    private int maxCount = 20;
    private int minCount = 1;

    public IntervalAdShower(Activity activity, String placement) {
        super(activity);
        this.placement = placement;
    }

    public static int getIntervalCount() {
        return intervalCount;
    }

    private int computeMaxCount() {
        if ("main".equals(this.group)) {
            return AdFrequencyRules.computeLimit(this.placement, this.group, this.maxCount);
        }
        return AdFrequencyRules.computeLimit(this.placement, this.group, this.maxCount);
    }

    /**
     * Restores fresh-launch state, so the next ad again needs only minCount requests from non-VIP
     * users.
     */
    public static void resetCounter() {
        intervalCount = 0;
        firstLaunch = true;
    }

    public static void setIntervalCount(int count) {
        intervalCount = count;
    }

    @Override
    public void onAdUsed() {
        super.onAdUsed();
        setIntervalCount(0);
        if (firstLaunch) {
            firstLaunch = false;
        }
    }

    @Override
    public boolean canShow() {
        if (DebugConfig.isDebug) {
            Log.v("LimitShower", "sIntervalCount:" + intervalCount + " max:" + computeMaxCount());
        }
        boolean hasQuota = this.limited && super.canShow();
        // In interval mode, a placement not allowed for the current placement id blocks the ad
        // even when the parent allows it.
        if (hasQuota && AdManager.isIntervalEnabled()
                && !AdFrequencyRules.isPlacementAllowed(this.placement, AdManager.getPlacementId(2, true))) {
            hasQuota = false;
        }
        // Before the first ad, non-VIP users only need the lower threshold.
        boolean thresholdReached = false;
        if (hasQuota) {
            if (!firstLaunch || app.ads.config.AdConfigManager.getInstance().isVipUser()) {
                // Example: after the first ad, with a computed limit of 20, this turns true once
                // the counter reaches 20, that is after 20 show calls since the last open or use.
                thresholdReached = intervalCount >= computeMaxCount();
            } else {
                thresholdReached = intervalCount >= this.minCount;
            }
        }
        return hasQuota && thresholdReached;
    }

    @Override
    public void show(AdLoader loader, boolean preferGift) {
        AdManager.recordRequest();
        if (!preferGift && !this.limited) {
            if (firstLaunch && !app.ads.config.AdConfigManager.getInstance().isVipUser()) {
                preferGift = intervalCount >= 1;
            } else {
                preferGift = intervalCount >= computeMaxCount();
            }
        }

        if (debug) {
            ToastUtil.showDebug(activity,
                    "间隔次数:" + intervalCount + (preferGift ? " 应该展示广告" : " 不展示广告"));
        }

        // The counter rises on every call, even when super.show ends with no ad, so skipped
        // requests count toward the threshold.
        setIntervalCount(intervalCount + 1);
        super.show(loader, preferGift);
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public int getMinCount() {
        return this.minCount;
    }

    public boolean isLimited() {
        return this.limited;
    }

    public String getPlacement() {
        return this.placement;
    }

    public String getGroup() {
        return this.group;
    }

    public IntervalAdShower setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public IntervalAdShower setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public IntervalAdShower withOnCloseCallback(Runnable onCloseCallback) {
        return (IntervalAdShower) super.setOnCloseCallback(onCloseCallback);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        // Opened and used both reset, so the count restarts whichever event the loader sends.
        setIntervalCount(0);
        if (firstLaunch) {
            firstLaunch = false;
        }
    }
}
