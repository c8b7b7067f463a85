package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row that stays selected while it is activated: in touch mode a ListView clears the
 * selected state of each row it lays out, but leaves the activated state that
 * ViewBackgrounds.applyBackground sets with it.
 */
public class CustomSelectedLinearLayout extends LinearLayout {

    public CustomSelectedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected || isActivated());
    }
}
