// Stand-in for the ad SDK's state reset (outside code that cannot be had): it holds no state.
package app.ads.state;

public class AdReset {

    public static void reset() {
    }
}
