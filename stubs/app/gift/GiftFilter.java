// Stand-in for the app-wall library's gift filter (outside code that cannot be had): all gifts,
// or only those not installed.
package app.gift;

import com.ijoysoft.appwall.GiftEntity;

public class GiftFilter {
    private final boolean skipInstalled;

    public GiftFilter() {
        this(false);
    }

    public GiftFilter(boolean skipInstalled) {
        this.skipInstalled = skipInstalled;
    }

    public boolean accept(GiftEntity gift) {
        return !(skipInstalled && gift.isInstalled());
    }
}
