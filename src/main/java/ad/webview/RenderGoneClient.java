/*
 * Recovers the shared postback WebView when its render process dies, by destroying it and
 * scheduling a new one on the UI thread.
 */
package ad.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.sdk.AppLovinSdkUtils;

public final class RenderGoneClient extends WebViewClient {
    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail renderProcessGoneDetail) {
        if (view == AdWebView.postbackView) {
            AdWebView.postbackView.destroy();
            // The field must be cleared first, because initPostbackView builds a view only when it
            // is null.
            AdWebView.postbackView = null;
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdWebView.initPostbackView();
                }
            });
        }
        // Returning true reports the crash as handled, so the app is not killed, for any view that
        // uses this client.
        return true;
    }
}
