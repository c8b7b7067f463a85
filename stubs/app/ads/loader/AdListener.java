// Stand-in for the ad SDK's ad listener (outside code that cannot be had).
package app.ads.loader;

public interface AdListener {

    void onAdLoaded(boolean success);

    void onAdClosed();

    void onAdUsed();

    void onAdOpened();
}
