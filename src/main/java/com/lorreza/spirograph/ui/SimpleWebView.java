/*
 * Opens a WebView and loads the address from the intent's "url" extra with the view's default
 * settings; the back button's finish comes from BaseActivity.
 */
package com.lorreza.spirograph.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorreza.spirograph.BaseActivity;
import com.lorreza.spirograph.R;

/**
 * Shows the page named by the "url" extra.
 */
public class SimpleWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_webview);
        WebView web_view = findViewById(R.id.web_view);
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
