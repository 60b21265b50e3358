// Stand-in for the WebView support library boundary interface WebViewProviderBoundaryInterface, not served.
package org.chromium.support_lib_boundary;

/**
 * Empty in this stub, unlike the support library's interface, which declares the calls made on
 * each WebView.
 */
public interface WebViewProviderBoundaryInterface {
}
