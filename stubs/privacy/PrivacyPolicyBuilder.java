// Stand-in for the privacy-policy page's builder (outside code that cannot be had):
// it holds what PrivacyPolicyActivity shows.
package privacy;

public class PrivacyPolicyBuilder {

    private String title;
    private String url;
    private String urlCn;

    public PrivacyPolicyBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /** The page for a Chinese locale. */
    public PrivacyPolicyBuilder setUrlCn(String urlCn) {
        this.urlCn = urlCn;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlCn() {
        return urlCn;
    }
}
