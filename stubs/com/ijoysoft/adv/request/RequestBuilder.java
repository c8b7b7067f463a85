// Stand-in for the ad SDK's request settings (outside code that cannot be had): no ad unit ids
// are configured, and the app wall is on while the local gift store holds gifts.
package com.ijoysoft.adv.request;

import app.gift.GiftFilter;
import app.gift.GiftManager;

public class RequestBuilder {

    public static boolean isAppWallEnabled() {
        return !GiftManager.getInstance().getDataSource().getGifts(new GiftFilter()).isEmpty();
    }

    public static int getAdIdCount(String key) {
        return 0;
    }
}
