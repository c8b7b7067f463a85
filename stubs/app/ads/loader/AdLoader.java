// Stand-in for the ad SDK's loaded-ad handle (outside code that cannot be had). The stand-in
// AdManager never has an ad loaded, so nothing implements it.
package app.ads.loader;

import android.app.Activity;

public interface AdLoader {

    void setListener(AdListener listener);

    void removeListener(AdListener listener);

    void show(Activity activity);
}
