package widget;

/**
 * One of the app's home-screen widgets: its icon, its title and its AppWidgetProvider class.
 */
public class WidgetItem {
    private final int iconRes;
    private final CharSequence title;
    private final Class<?> receiverClass;

    public WidgetItem(int iconRes, CharSequence title, Class<?> receiverClass) {
        this.iconRes = iconRes;
        this.title = title;
        this.receiverClass = receiverClass;
    }

    public int getIconRes() {
        return iconRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Class<?> getReceiverClass() {
        return receiverClass;
    }
}
