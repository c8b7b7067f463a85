package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The count badge of the app wall: a small text on a round GradientDrawable that the theme fills.
 */
public class AppWallCountView extends AppCompatTextView {

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (!(getBackground() instanceof GradientDrawable)) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(0xFFFFFFFF);
            setBackground(background);
        }
    }
}
