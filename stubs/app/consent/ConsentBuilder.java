// Stand-in for the ad SDK's consent form settings (outside code that cannot be had).
package app.consent;

public class ConsentBuilder {

    public ConsentBuilder setDismissible(boolean dismissible) {
        return this;
    }

    public ConsentBuilder setListener(ConsentListener listener) {
        return this;
    }
}
