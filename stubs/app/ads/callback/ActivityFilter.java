// Stand-in for the ad SDK's filter of the activities ads may show over (outside code that cannot
// be had).
package app.ads.callback;

import android.app.Activity;

public interface ActivityFilter {

    boolean accept(Activity activity);
}
