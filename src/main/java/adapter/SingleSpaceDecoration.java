package adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space between all items of a list or grid: half of it on each side of every item.
 */
public class SingleSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SingleSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
