/*
 * getItemOffsets gives the grid's first and last columns and its first and last rows the outer
 * edge. Inner columns share the space as half on each side, and inner rows get the space above
 * them only. Any layout manager other than GridLayoutManager is treated as a single column.
 */
package adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An outer margin around the whole grid and a space between its rows and columns.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int space;

    public GridSpaceDecoration(int edge, int space) {
        this.edge = edge;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Assumes each item takes one span. Example with 3 spans and 7 items: lastRowStart = 6 / 3
        // * 3 = 6. Item 4 gets space / 2 left and right, space on top and 0 below. Item 6 gets
        // edge on the left and bottom.
        int column = position % spanCount;
        int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
        outRect.left = column == 0 ? edge : space / 2;
        outRect.right = column == spanCount - 1 ? edge : space / 2;
        outRect.top = position < spanCount ? edge : space;
        outRect.bottom = position >= lastRowStart ? edge : 0;
    }
}
