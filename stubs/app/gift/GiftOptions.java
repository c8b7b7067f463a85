// Stand-in for the app-wall library's start settings (outside code that cannot be had). The
// local gift store has no start-up display, so nothing reads them.
package app.gift;

public class GiftOptions {

    public GiftOptions setShowOnStart(boolean showOnStart) {
        return this;
    }

    public GiftOptions setPlacement(int placement) {
        return this;
    }
}
