/*
 * Runnable that marks the stored native ad view as selected when it runs.
 */
package b0.d.b.a;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class a implements Runnable {
    public final MaxNativeAdView a;

    public a(MaxNativeAdView view) {
        this.a = view;
    }

    @Override
    public void run() {
        a.setSelected(true);
    }
}
