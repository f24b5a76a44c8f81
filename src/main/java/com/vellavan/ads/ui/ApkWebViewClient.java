package com.vellavan.ads.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ApkWebViewClient extends WebViewClient
{
    final AdWebPage page;
    
    ApkWebViewClient(AdWebPage page)
    {
    	this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
		// URLs ending in ".apk" go to downloadApk; returning true keeps the WebView from loading them.
		if (url.endsWith(".apk")){
			page.downloadApk(url);
			return true;
		}else {
			return super.shouldOverrideUrlLoading(webview, url);
		}
    }
}
