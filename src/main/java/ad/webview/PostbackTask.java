/*
 * Fires a postback by calling the page function al_firePostback inside AdWebView's shared hidden
 * WebView. run creates that view if needed, appends any parameters to the URL, escapes the URL
 * into a JavaScript string literal and reports the outcome to the listener.
 */
package ad.webview;

import com.applovin.sdk.AppLovinPostbackListener;

import app.ads.core.sdk.network.PostbackRequest;
import app.ads.core.sdk.utils.StringUtils;
import app.text.format.helper.EventParamsBuilder;

import java.util.Map;

public final class PostbackTask implements Runnable
{
    public final PostbackRequest request;
    public final AppLovinPostbackListener listener;

    public PostbackTask(final PostbackRequest postback, final AppLovinPostbackListener listener) {
        this.request = postback;
        this.listener = listener;
    }

    @Override
    public void run() {
        final String postbackUrl = this.request.url;
        AdWebView.initPostbackView();
        if (AdWebView.postbackView == null) {
            // -1 signals that no WebView was available; the URL is reported without its
            // parameters.
            this.listener.onPostbackFailure(postbackUrl, -1);
            return;
        }
        final Map<String, String> url = this.request.parameters;
        final String postbackUrl2 = (url != null) ? StringUtils.appendQueryParameters(postbackUrl, url) : postbackUrl;
        // Escape the URL so it cannot break out of the JavaScript string literal
        final String escapedUrl = postbackUrl2.replace("\\", "\\\\").replace("'", "\\'");
        final String script = EventParamsBuilder.concat("al_firePostback('", escapedUrl, "');");
        AdWebView.postbackView.evaluateJavascript(script, null);
        // Success is reported as soon as the script is queued; the null callback means no result
        // from the page is awaited.
        this.listener.onPostbackSuccess(postbackUrl2);
    }
}
