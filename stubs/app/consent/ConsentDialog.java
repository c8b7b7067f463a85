// Stand-in for the ad SDK's consent form (outside code that cannot be had): with no ads there is
// no consent to ask for, so it shows nothing and reports no choice.
package app.consent;

import android.app.Activity;

public class ConsentDialog {

    public static void show(Activity activity, ConsentBuilder builder) {
    }
}
