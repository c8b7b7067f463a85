/*
 * Routes the app's ad work through the shared AdManager singleton: startup setup through
 * initAllAds or initAds, a consent dialog, and three interstitial entry points keyed by placement
 * name. The consent choice either preloads ad units or shuts down the equalizer data helper. A
 * static pending flag lets one screen mark an interstitial as owed, and a later screen shows it
 * once through showPendingInterstitial. The main and exit interstitials clear that flag before
 * showing, while the features interstitial leaves it untouched.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlelor.library.activity.base.BaseActivity;

import app.ads.AdConfig;
import app.ads.manager.AdManager;
import app.ads.callback.ActivityFilter;
import app.ads.shower.ExitAdShower;
import app.ads.shower.IntervalAdShower;
import app.ads.shower.ShowOptions;
import app.ads.shower.TimedAdShower;
import app.ads.state.AdReset;
import util.DebugConfig;
import app.consent.ConsentBuilder;
import app.consent.ConsentDialog;
import app.consent.ConsentListener;
import app.equalizer.helper.EqualizerDataHelper;
import app.gift.GiftManager;
import app.gift.GiftOptions;

/**
 * 广告流程工具类
 *
 * 统一管理广告展示流程，包括：
 * - 插屏广告（主页、退出、功能页）
 * - 广告预加载和初始化
 * - Pending状态管理
 *
 */
public class AdFlow
{
    /** Pending状态：标记是否有待展示的插屏广告 */
    private static boolean adPending;

    public static void setHideEnterAd(Intent intent)
    {
        // A null intent and a missing extra both count as false, so the enter ad is hidden only
        // when the caller passes the extra as true.
        boolean hide = intent != null && intent.getBooleanExtra("hideEnterAd", false);

        AdManager.getInstance().setEnterAdHidden(hide);
    }

    public static void setupConsent(Activity activity)
    {
        ConsentDialog.show(activity, new ConsentBuilder()
                .setDismissible(true)
                .setListener(new ConsentListener() {
                    @Override
                    public void onChoice(int type) {
                        // Choice 0 preloads the features interstitial, banner and native units;
                        // choice 1 shuts down the equalizer data helper; any other value does
                        // nothing.
                        if (type == 0) {
                            AdManager.getInstance().preloadAds("ADMOB_INTERSTITIAL_FEATURES", "ADMOB_BANNER", "ADMOB_NATIVE");
                        } else if (type == 1) {
                            EqualizerDataHelper.getInstance().shutdown();
                        }
                    }
                }));
    }

    public static void initAds(Context context)
    {
        AdManager.getInstance().init(context);
    }

    public static void showAdThen(Activity activity, Runnable onDone)
    {
        // AdReset.reset() runs before each showAd request. The request is made with visibility off
        // and onDone as its callback, so running the caller's continuation is left to AdManager.
        AdReset.reset();

        AdManager.getInstance().showAd(activity,
                new ShowOptions()
                        .setVisible(false)
                        .setCallback(onDone));
    }

    public static void prepareAds(Context context)
    {
    }

    /**
     * 初始化所有广告
     */
    public static void initAllAds(Context context)
    {
        // The gift module is started before the ad manager, with show-on-start off and placement
        // 1.
        GiftManager.getInstance().start(context, new GiftOptions()
                .setShowOnStart(false)
                .setPlacement(1));

        AdManager.getInstance().init(context,
                new AdConfig()
                        .setAutoInit(true)
                        .setSlot(6, false)
                        .setSlot(4, true)
                        .setDefaultSlot(2, true)
                        .setActivityFilter(new ActivityFilter() {
							@Override
							public boolean accept(Activity activity) {
								// Only activities deriving from BaseActivity pass the filter;
								// every other activity is rejected.
								return activity instanceof BaseActivity;
							}
						})
        );

        // The consent callback preloads the same three units, so accepting consent requests them
        // again after this startup preload.
        AdManager.getInstance().preloadAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_NATIVE");

        // Verbose ad logging is turned on only when DebugConfig.debug is set.
        if (DebugConfig.debug)
        {
            AdManager.getInstance().enableDebugLog();
        }
    }

    public static void warmUp(Context context)
    {

    }

    /**
     * 设置待展示广告状态
     */
    public static void setPendingAd(boolean pending)
    {
        adPending = pending;
    }
    public static void showMainInterstitial(Activity activity, Runnable callback)
    {
        // Clearing the pending flag first keeps a later showPendingInterstitial from showing a
        // second interstitial after this one.
        setPendingAd(false);
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_MAIN",
                new TimedAdShower(activity)
                        .setFinishActivity(true)
                        .setOnFinished(callback)
        );
    }

    public static void showExitInterstitial(Activity activity, Runnable callback)
    {
        setPendingAd(false);
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_EXIT",
                new ExitAdShower(activity)
                        .setRetry(false)
                        .setExitEnabled(false)
                        .setOnDone(callback)
        );
        // Auto reload is switched off after the exit interstitial has been requested, not before,
        // so the request is issued while the previous setting still holds.
        AdManager.getInstance().setAutoReload(false);
    }

    public static void showFeaturesInterstitial(Activity activity, Runnable callback)
    {
        // This shower is keyed by "equalizer", with counts from 0 to 5, and the callback goes
        // through withOnCloseCallback.
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_FEATURES",
                new IntervalAdShower(activity, "equalizer")
                        .withOnCloseCallback(callback)
                        .setMinCount(0)
                        .setMaxCount(5)
        );
    }

    /**
     * 展示待展示广告
     */
    public static void showPendingInterstitial(Activity activity)
    {
        // The flag is cleared before showOnResume is called, so each setPendingAd(true) yields at
        // most one show through this method; nothing happens when no ad is pending.
        if (adPending)
        {
            adPending = false;
            AdManager.getInstance().showOnResume(activity, null);
        }
    }
}
