// Stand-in for the ad SDK's banner slot (outside code that cannot be had): an empty FrameLayout,
// so its listener hears a height of 0 (no banner).
package com.ijoysoft.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.widget.OnViewSizeChangeListener;

public class BannerAdsContainer extends FrameLayout {
    private OnViewSizeChangeListener listener;

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
