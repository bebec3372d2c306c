/*
 * Ad source AdManager queries and shows by type; also receives load, destroy and lifecycle calls.
 */
package app.ads.mediation;

import app.ads.AdCallback;
import app.ads.AdType;

public interface AdProvider {
    boolean isAdReady(AdType adType);

    void showAd(AdType adType, AdCallback adCallback);

    void destroy();

    void loadAd();

    void onResume();

    void onPause();

    void onDestroy();
}
