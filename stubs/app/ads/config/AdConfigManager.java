// Stand-in for the ad SDK's account settings (outside code that cannot be had): nobody is a VIP
// (ad-free) user here.
package app.ads.config;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isVipUser() {
        return false;
    }
}
