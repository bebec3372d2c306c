// Stand-in for AppLovin MAX's MaxRewardedAd (one instance per ad unit id); behaviour in StandInFullscreenAd.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends StandInFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final String adUnitId;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The activity is ignored here, whereas the SDK shows the ad over it.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) instances.put(adUnitId, ad = new MaxRewardedAd(adUnitId));
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
    }
}
