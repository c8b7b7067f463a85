// Stand-in for the app-wall library's click analytics (outside code that cannot be had): it
// reports nothing.
package app.gift.source;

import android.content.Context;

public class GiftStatistics {

    public static void onGiftClicked(Context context, String title, int index) {
    }
}
