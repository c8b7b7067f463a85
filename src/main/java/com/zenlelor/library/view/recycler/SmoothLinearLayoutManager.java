package com.zenlelor.library.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The layout manager of the band list.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Stops any scroll and shows the list from its first item.
     */
    public void resetScroll(RecyclerView recyclerView) {
        recyclerView.stopScroll();
        scrollToPositionWithOffset(0, 0);
    }
}
