// Stand-in for the app-wall library's completion callback (outside code that cannot be had):
// subclasses hear whether a store write succeeded; the default does nothing.
package app.gift.callback;

public class GiftCallback {

    public void onResult(boolean success) {
    }
}
