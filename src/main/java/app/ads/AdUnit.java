/*
 * One loadable, showable ad; providers query it by type and readiness.
 */
package app.ads;

public interface AdUnit {
    boolean show(AdCallback adCallback);

    void destroy();

    AdType getType();

    boolean isReady();

    void loadAd();

    void onResume();

    void onPause();

    void onDestroy();
}
