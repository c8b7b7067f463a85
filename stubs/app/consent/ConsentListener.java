// Stand-in for the ad SDK's consent listener (outside code that cannot be had): choice 0 is
// consent given, 1 a refusal that ends the app.
package app.consent;

public interface ConsentListener {

    void onChoice(int type);
}
