package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of items of which at most one is selected. A tap on an item selects it unless the
 * listener intercepts the tap.
 */
public class EqualizerSingleGroup extends LinearLayout implements View.OnClickListener {
    private OnSingleSelectListener listener;

    public EqualizerSingleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the item at index and unselects the others; -1 selects none.
     */
    public void setSelectIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View child) {
        int index = indexOfChild(child);
        if (listener != null && listener.interceptSingleSelect(this, child, index)) {
            return;
        }
        setSelectIndex(index);
        if (listener != null) {
            listener.onSingleSelected(this, child, index);
        }
    }

    public interface OnSingleSelectListener {
        void onSingleSelected(EqualizerSingleGroup group, View child, int index);

        /**
         * @return true to keep the tap from selecting the item
         */
        boolean interceptSingleSelect(EqualizerSingleGroup group, View child, int index);
    }
}
