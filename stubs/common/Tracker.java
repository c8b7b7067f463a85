// Stand-in for the analytics library's tracker (an outside service that is not rebuilt):
// it records nothing.
package common;

import android.content.Context;

public final class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
    }
}
