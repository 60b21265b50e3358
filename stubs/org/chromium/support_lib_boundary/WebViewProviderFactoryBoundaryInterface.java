// Stand-in for the WebView support library boundary interface WebViewProviderFactoryBoundaryInterface, not served.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

/**
 * Only three methods here, returning Object, unlike the support library's factory interface, which
 * has more methods and returns InvocationHandler for the statics and the created WebView.
 */
public interface WebViewProviderFactoryBoundaryInterface {
    String[] getSupportedFeatures();

    Object getStatics();

    Object createWebView(WebView webView);
}
