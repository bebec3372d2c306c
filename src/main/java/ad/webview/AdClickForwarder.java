/*
 * Relays each ad click callback from the SDK to the click listener held by the owning controller's
 * display, passing the clicked ad through Utils.
 */
package ad.webview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import app.support.util.common.Utils;

public class AdClickForwarder implements AppLovinAdClickListener
{
    public final FullscreenAdController owner;

    public AdClickForwarder(final FullscreenAdController owner) {
        this.owner = owner;
    }

    @Override
    public void adClicked(final AppLovinAd ad) {
        Utils.notifyAdClicked(owner.display.clickListener, ad);
    }
}
