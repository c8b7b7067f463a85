// Stand-in for the ad SDK's remote frequency rules (outside code that cannot be had): with no
// remote rules every placement is allowed, a limit is its default and the exit rule is off.
package app.ads.rule;

public class AdFrequencyRules {

    public static int computeLimit(String placement, String group, int defaultLimit) {
        return defaultLimit;
    }

    public static boolean isPlacementAllowed(String placement, String placementId) {
        return true;
    }

    public static boolean isExitRuleActive() {
        return false;
    }
}
