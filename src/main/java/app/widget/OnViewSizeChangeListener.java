package app.widget;

/**
 * Hears the new size of a view, in px.
 */
public interface OnViewSizeChangeListener {

    void onViewSizeChanged(int width, int height);
}
