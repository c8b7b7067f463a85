package edge;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.ArrayList;
import java.util.List;

import app.util.Preferences;

/**
 * The colours of edge lighting: the preset palettes, in pages of eight, and the user's own
 * colours (EdgeLightPresets). The lighting shows the chosen preset while
 * Preferences.isUsePresetEdge(), else the user's colours. Listeners hear every change.
 */
public class EdgeLightPalette {
    public static final int PAGE_SIZE = 8;

    private static final int[][][] PAGES = {
            {
                    {0xFFFF1744, 0xFFFFEA00, 0xFF00E676, 0xFF2979FF},
                    {0xFFFF4081, 0xFF7C4DFF},
                    {0xFF00E5FF, 0xFF1DE9B6, 0xFF76FF03},
                    {0xFFFF9100, 0xFFFF3D00},
                    {0xFFE040FB, 0xFF536DFE, 0xFF18FFFF},
                    {0xFFFFFFFF, 0xFF9E9E9E},
                    {0xFFFFD740, 0xFFFF6E40, 0xFFFF4081},
                    {0xFF64FFDA, 0xFF448AFF},
            },
            {
                    {0xFFD50000, 0xFFFFFFFF},
                    {0xFF00C853, 0xFFFFD600},
                    {0xFF2962FF, 0xFF00B8D4, 0xFF00BFA5},
                    {0xFFAA00FF, 0xFFC51162},
                    {0xFFFFAB00, 0xFFDD2C00, 0xFF6200EA},
                    {0xFF00E676, 0xFF2979FF, 0xFFFF1744},
                    {0xFFB388FF, 0xFF8C9EFF},
                    {0xFFFF8A80, 0xFFFFD180, 0xFFFFFF8D, 0xFFCCFF90},
            },
    };

    private static EdgeLightPalette instance;

    private final List<EdgeLightCallback> listeners = new ArrayList<>();

    public static synchronized EdgeLightPalette getInstance() {
        if (instance == null) {
            instance = new EdgeLightPalette();
        }
        return instance;
    }

    public int getPageCount() {
        return PAGES.length;
    }

    /**
     * The eight presets of a page, each a list of colours. Preset position p is page p / 8,
     * entry p % 8.
     */
    public int[][] getPalette(int page) {
        return PAGES[page];
    }

    /**
     * The colours the lighting shows now.
     */
    public int[] getEdgeColors() {
        if (Preferences.getInstance().isUsePresetEdge()) {
            int position = Preferences.getInstance().getPresetEdgePosition();
            return getPalette(position / PAGE_SIZE)[position % PAGE_SIZE].clone();
        }
        List<EdgeEntity> entities = EdgeLightPresets.getInstance().getUserColors();
        int[] colors = new int[entities.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = entities.get(i).getColor();
        }
        return colors;
    }

    public void add(EdgeEntity entity) {
        EdgeLightPresets.getInstance().add(entity);
        notifyPaletteChanged();
    }

    public void remove(EdgeEntity entity) {
        EdgeLightPresets.getInstance().remove(entity);
        notifyPaletteChanged();
    }

    /**
     * Tells the listeners that the stored colours were changed elsewhere.
     */
    public void reload() {
        notifyPaletteChanged();
    }

    public void addListener(EdgeLightCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EdgeLightCallback listener) {
        listeners.remove(listener);
    }

    /**
     * The palette or the choice between preset and own colours changed: listeners hear it and
     * get the colours the lighting shows now.
     */
    public void notifyPaletteChanged() {
        int[] colors = getEdgeColors();
        for (EdgeLightCallback listener : new ArrayList<>(listeners)) {
            listener.onPaletteChanged();
            listener.onEdgeColorsChanged(colors);
        }
    }

    public void notifyVisibilityChanged(boolean visible) {
        for (EdgeLightCallback listener : new ArrayList<>(listeners)) {
            listener.onEdgeVisibilityChanged(visible);
        }
    }

    /**
     * The lighting's shape or speed changed: the lights start their animation again.
     */
    public void notifyLightingReset() {
        for (EdgeLightCallback listener : new ArrayList<>(listeners)) {
            listener.onLightingReset();
        }
    }
}
