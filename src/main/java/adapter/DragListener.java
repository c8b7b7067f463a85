package adapter;

/**
 * Implemented by a view holder that reacts to being dragged.
 */
public interface DragListener {
    void onDragStarted();

    void onDragFinished();
}
