/*
 * ItemTouchHelper calls getMovementFlags for a row, onMove each time the dragged row passes
 * another, onSelectedChanged when the drag starts, and clearView when it ends. onMove first
 * reorders the data through the chosen ItemMoveListener and then tells the adapter, so the data
 * order and the order on screen move together.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags the rows of a vertical list up and down; nothing is swiped. Each move goes to the
 * listener, or, when it is null, to the adapter if it is an ItemMoveListener. Holders that are
 * DragListeners hear when their drag starts and ends.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    /**
     * Read by ItemTouchHelper through isLongPressDragEnabled; when false, a long press no longer
     * starts a drag.
     */
    private boolean longPressDragEnabled = true;

    public DragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags UP|DOWN and swipe flags 0: rows move only vertically and are never swiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The constructor's listener takes precedence. With neither a listener nor an
        // ItemMoveListener adapter, the data stays unchanged while the row still moves on screen.
        ItemMoveListener moveListener = listener;
        if (moveListener == null && adapter instanceof ItemMoveListener) {
            moveListener = (ItemMoveListener) adapter;
        }
        if (moveListener != null) {
            moveListener.onItemMove(from, to);
        }
        if (adapter != null) {
            adapter.notifyItemMoved(from, to);
        }
        // Returning true tells ItemTouchHelper the move happened, so it goes on dragging from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only a drag start is reported here. When the drag ends, this method is called with
        // ACTION_STATE_IDLE and a null holder, and that end is reported from clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragListener) {
            ((DragListener) viewHolder).onDragStarted();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super.clearView resets the row's drag translation before the holder hears
        // onDragFinished.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragListener) {
            ((DragListener) viewHolder).onDragFinished();
        }
    }
}
