// Stand-in for AndroidX WebKit's WebView provider factory adapter interface under its shrunk name (mi.c_2).
package mi;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface c_2 {
    String[] d();

    StaticsBoundaryInterface getStatics();

    WebViewProviderBoundaryInterface createWebView(WebView webView);
}
