/*
 * Shared provider logic over a list of ad units: readiness and show requests pick units by type in
 * list order, load and destroy reach every unit, and lifecycle events reach only the unit that
 * last showed. While ads is null, isAdReady is false and showAd reports failure.
 */
package app.ads.mediation;

import app.ads.AdCallback;
import app.ads.AdType;
import app.ads.AdUnit;

import java.util.Iterator;
import java.util.List;

public abstract class BaseAdProvider implements AdProvider {

    public List<? extends AdUnit> ads;
    /**
     * Set only by a successful show; null before that, so lifecycle calls do nothing.
     */
    public AdUnit currentAd;

    @Override
    public boolean isAdReady(AdType adType) {
        boolean result = false;
        if (ads != null) {
            Iterator iterator = ads.iterator();
            while (iterator.hasNext()) {
                AdUnit adUnit = (AdUnit) iterator.next();
                if (adUnit.getType() == adType && adUnit.isReady()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void showAd(AdType adType, AdCallback callback) {
        boolean result = false;
        if (ads != null) {
            Iterator iterator = ads.iterator();
            while (iterator.hasNext()) {
                AdUnit adUnit = (AdUnit) iterator.next();
                // Units of other types are skipped without show being called; a unit that returns
                // false may start loading and the loop moves on. Example: REWARD units A (not
                // ready) and B (ready) leave currentAd as B.
                if (adUnit.getType() == adType && (result = adUnit.show(callback))) {
                    currentAd = adUnit;
                    break;
                }
            }
        }
        // Covers a null list, no unit of the type, and every match refusing.
        if (!result && callback != null) {
            callback.onAdFailed();
        }
    }

    @Override
    public void destroy() {
        if (ads != null) {
            Iterator iterator = ads.iterator();
            while (iterator.hasNext()) {
                ((AdUnit) iterator.next()).destroy();
            }
        }
    }

    @Override
    public void loadAd() {
        if (ads != null) {
            Iterator iterator = ads.iterator();
            while (iterator.hasNext()) {
                ((AdUnit) iterator.next()).loadAd();
            }
        }
    }

    @Override
    public void onResume() {
        AdUnit adUnit = currentAd;
        if (adUnit != null) {
            adUnit.onResume();
        }
    }

    @Override
    public void onPause() {
        AdUnit adUnit = currentAd;
        if (adUnit != null) {
            adUnit.onPause();
        }
    }

    @Override
    public void onDestroy() {
        AdUnit adUnit = currentAd;
        if (adUnit != null) {
            adUnit.onDestroy();
        }
    }
}
