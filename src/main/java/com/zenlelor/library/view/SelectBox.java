package com.zenlelor.library.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An on/off toggle shown as an image whose selected state is "on" (the theme gives it the
 * switch_off / switch_on selector). A tap toggles it.
 */
public class SelectBox extends AppCompatImageView {
    private OnSelectChangedListener listener;

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Reported to the listener as not from the user.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (listener != null) {
            listener.onSelectChanged(this, false, selected);
        }
    }

    @Override
    public boolean performClick() {
        boolean selected = !isSelected();
        super.setSelected(selected);
        if (listener != null) {
            listener.onSelectChanged(this, true, selected);
        }
        return super.performClick();
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(SelectBox view, boolean fromUser, boolean selected);
    }
}
