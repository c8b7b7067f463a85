/*
 * Holds display options for an ad: an optional window configurer, a callback, and visibility and
 * enabled flags, with enabled starting true. The setters return this for chaining.
 */
package app.ads.shower;

import android.app.Activity;
import android.view.Window;

public class ShowOptions {
    private WindowConfigurer windowConfigurer;
    private boolean enabled = true;
    private Runnable callback;
    private boolean visible;

    /**
     * Called with an activity and its window so a caller can adjust the window.
     */
    public interface WindowConfigurer {
        void configure(Activity activity, Window window);
    }

    public WindowConfigurer getWindowConfigurer() {
        return this.windowConfigurer;
    }

    public Runnable getCallback() {
        return this.callback;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ShowOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ShowOptions setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

}
