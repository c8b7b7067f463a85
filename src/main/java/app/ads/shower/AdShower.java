/*
 * Contract for ad display strategies: check whether an ad may show, then show it.
 */
package app.ads.shower;

import app.ads.loader.AdLoader;

public abstract class AdShower {

    public abstract boolean canShow();

    public abstract void show(AdLoader adLoader, boolean showGift);
}
