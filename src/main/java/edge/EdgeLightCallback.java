package edge;

/**
 * Hears the changes of edge lighting: the palette, whether the light shows, its colours and a
 * restart of its animation.
 */
public interface EdgeLightCallback {
    void onPaletteChanged();

    void onEdgeVisibilityChanged(boolean visible);

    void onEdgeColorsChanged(int[] colors);

    void onLightingReset();
}
