// Stand-in for the app-wall library's badge rule (outside code that cannot be had): a gift keeps
// its badge until it is first clicked.
package app.gift.badge;

import com.ijoysoft.appwall.GiftEntity;

public class BadgeUtil {

    public static boolean shouldShowBadge(GiftEntity gift) {
        return gift.getClickCount() == 0;
    }
}
