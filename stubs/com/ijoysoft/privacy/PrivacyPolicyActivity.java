// Stand-in for the privacy-policy page of an outside library that cannot be had:
// a screen with a WebView that loads the built URL, the Chinese one for a Chinese locale.
package com.ijoysoft.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import music.audio.effect.equalizer.R;
import privacy.PrivacyPolicyBuilder;

public class PrivacyPolicyActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_URL_CN = "url_cn";

    public static void open(Activity activity, PrivacyPolicyBuilder builder) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_TITLE, builder.getTitle());
        intent.putExtra(EXTRA_URL, builder.getUrl());
        intent.putExtra(EXTRA_URL_CN, builder.getUrlCn());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.privacy_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        String url = intent.getStringExtra(EXTRA_URL);
        String urlCn = intent.getStringExtra(EXTRA_URL_CN);
        if (urlCn != null && "zh".equals(getResources().getConfiguration().locale.getLanguage())) {
            url = urlCn;
        }
        WebView webView = findViewById(R.id.privacy_web_view);
        // Links open inside the page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
