package tips;

/**
 * Told when a disabled control is tapped, so that it can show how to enable it.
 */
public interface ThemeAware {
    void onShowEnableTips();
}
