package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page, such as the terms and conditions, under the given title.
 */
public class OpenWebPageActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, OpenWebPageActivity.class);
        intent.putExtra("PARAM_URL", url);
        intent.putExtra("PARAM_TITLE", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("PARAM_TITLE"));

        WebView webView = new WebView(this);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("PARAM_URL"));
    }
}
