// Stand-in for the ad SDK's init settings (outside code that cannot be had). The stand-in
// AdManager loads no ads, so nothing reads them.
package app.ads;

import app.ads.callback.ActivityFilter;

public class AdConfig {

    public AdConfig setAutoInit(boolean autoInit) {
        return this;
    }

    public AdConfig setSlot(int adType, boolean enabled) {
        return this;
    }

    public AdConfig setDefaultSlot(int adType, boolean enabled) {
        return this;
    }

    public AdConfig setActivityFilter(ActivityFilter filter) {
        return this;
    }
}
