/*
 * Holds the ad object to describe, and registers a broadcast receiver that reports back to this
 * controller when both the ad-info setting and the button setting are on. reset undoes that
 * registration and clears the ad and the view.
 */
package app.ads.info;

import android.view.View;

import app.ads.info.settings.SettingKeys;
import app.ads.info.AdInfoHolder;
import app.ads.info.util.AdInfoReceiver;
import app.ads.network.AdNetworkInfo;

import java.lang.ref.WeakReference;

public class AdInfoController implements
        AdInfoReceiver.AdInfoListener {

    public final AppSdk sdk;
    public AdInfoHolder infoHolder;
    public AdInfoReceiver receiver;
    public WeakReference<View> viewRef = new WeakReference<>( null );
    public Object adObject;
    public int flags;

    public AdInfoController( final AppSdk sdk) {
        this.sdk = sdk;
    }

    public void reset()
    {
        if ( receiver != null )
        {
            // Detaches the receiver from both the context and the listener registry. The instance
            // itself is kept.
            receiver.sdk.getContext().unregisterReceiver( receiver );
            receiver.listenerRegistry.unregisterListener( receiver );
        }
        adObject = null;
        viewRef = new WeakReference<>( null );
    }

	public void setAdObject( final Object adObject )
	{
		// Ads from the APPLOVIN network itself are ignored
		boolean appLovinAd = adObject instanceof AdNetworkInfo && "APPLOVIN".equals( ( (AdNetworkInfo) adObject ).getName() );
		if ( appLovinAd )
		{
			return;
		}

		this.adObject = adObject;

		if ( sdk.getSetting( SettingKeys.AD_INFO_BUTTON ) && sdk.settings.isAdInfoButtonEnabled() )
		{
			// Created on the first qualifying call and reused after that, including after reset.
			if ( receiver == null )
				receiver = new AdInfoReceiver( sdk, this );
			receiver.register();
		}
	}
}
