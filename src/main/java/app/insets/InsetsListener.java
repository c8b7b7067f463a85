/*
 * Defines one callback through which callers hand WindowInsets to an implementer.
 */
package app.insets;

import android.view.WindowInsets;

public interface InsetsListener {
    void applyInsets(WindowInsets insets);
}
