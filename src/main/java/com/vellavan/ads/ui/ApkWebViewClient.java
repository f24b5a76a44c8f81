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
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
		// URLs ending in ".apk" go to DownApk; returning true keeps the WebView from loading them.
		if (s.endsWith(".apk")){
			page.DownApk(s);
			return true;
		}else {
			return super.shouldOverrideUrlLoading(webview, s);
		}
    }
}
