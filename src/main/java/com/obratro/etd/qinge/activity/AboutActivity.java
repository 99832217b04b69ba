/*
 * Shows a bundled HTML page from the app's assets in a WebView under a toolbar whose up arrow acts
 * like the back button, with a progress bar fed by the WebChromeClient.
 */
package com.obratro.etd.qinge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.widget.WebViewProgressBar;

/**
 * 关于：assets/about.html in a WebView, with its load progress above it
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final WebViewProgressBar progressBar = (WebViewProgressBar) findViewById(R.id.progress_bar);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; visibility is set on every change, so a later load
                // that starts below 100 shows the bar again.
                progressBar.setProgress(newProgress);
                // the bar goes away once the page is loaded
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl("file:///android_asset/about.html");
    }
}
