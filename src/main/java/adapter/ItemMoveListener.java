package adapter;

/**
 * Moves one item of a list from one position to another while it is dragged.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
