// Stand-in for the app-wall library's toolbar gift layout (outside code that cannot be had): a
// plain FrameLayout holding the gift icon and count, which the theme tints.
package com.ijoysoft.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppWallAnimLayout extends FrameLayout {

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
