/*
 * Pre-draw listener holding an ad view and the container to resize.
 */
package b0.d.b.a;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Sets the container's height to its parent's width once, before the next draw.
 */
public class b implements ViewTreeObserver.OnPreDrawListener {
    public final MaxNativeAdView b;
    public final ViewGroup a;

    public b(MaxNativeAdView adView, ViewGroup container) {
        this.b = adView;
        this.a = container;
    }

    @Override
    public boolean onPreDraw() {
        // Detaching first keeps the resize from repeating each frame; it must match the observer
        // the listener was added to.
        b.getViewTreeObserver().removeOnPreDrawListener(this);
        // Throws ClassCastException unless the container's parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) a.getLayoutParams();
        View parent = (View) a.getParent();
        // Example: a parent 720 px wide makes the container 720 px tall.
        params.height = parent.getWidth();
        a.setLayoutParams(params);
        return true;
    }
}
