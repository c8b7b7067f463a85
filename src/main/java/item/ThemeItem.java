package item;

/**
 * A theme of the theme grid: the key ThemeApplier knows it by and its thumbnail.
 */
public class ThemeItem {
    private final String key;
    private final int thumbRes;

    public ThemeItem(String key, int thumbRes) {
        this.key = key;
        this.thumbRes = thumbRes;
    }

    public String getKey() {
        return key;
    }

    public int getThumbRes() {
        return thumbRes;
    }
}
