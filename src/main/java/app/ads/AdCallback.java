/*
 * Receives load, failure, show and reward events from ad units.
 */
package app.ads;

public interface AdCallback {
    void onAdFailed();

    void onRewardEarned(String str);

    void onAdLoaded();

    void onAdShown(String str);
}
