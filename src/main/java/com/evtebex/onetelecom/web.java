/*
 * Shows the add-balance payment page in a WebView. onCreate turns on JavaScript and hides the
 * progress view when a page finishes loading. It then loads a URL built from the stored base URL
 * plus the stored token, the device id and the intent's source, each URL-encoded.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtebex.onetelecom.databinding.ActivityLivechatBinding;

import java.net.URLEncoder;

/**
 * The add-balance payment page in a WebView, for the "source" extra from Payment_type.
 */
public class web extends Activity {

    private ActivityLivechatBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLivechatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progress.setVisibility(View.GONE);
            }
        });
        // An absent source extra gives null, which String.valueOf turns into the text null, so the
        // source parameter is always present in the query.
        binding.webview.loadUrl(Welcome.getPref("url", this) + "/apiapp/addbalance_page?token="
                + URLEncoder.encode(String.valueOf(Welcome.getPref("token", this)))
                + "&deviceid=" + URLEncoder.encode(String.valueOf(Welcome.getPref("device", this)))
                + "&source=" + URLEncoder.encode(String.valueOf(getIntent().getStringExtra("source"))));
    }
}
