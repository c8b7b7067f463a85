// Stand-in for the app-wall library's animated gift icon in the drawer (outside code that cannot
// be had): a FrameLayout around the icon that bounces once each time refresh() is called.
package com.ijoysoft.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppWallSidebarAnimLayout extends FrameLayout {

    public AppWallSidebarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the eye to the gift icon: it grows by a fifth and settles back.
     */
    public void refresh() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(200)).start();
    }
}
