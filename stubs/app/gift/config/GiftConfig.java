// Stand-in for the app-wall library's remote placement config (outside code that cannot be had):
// without it every placement starts at the first gift.
package app.gift.config;

public class GiftConfig {

    public static int getStartIndex(String placement) {
        return 0;
    }
}
