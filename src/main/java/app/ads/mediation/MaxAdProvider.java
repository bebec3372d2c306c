/*
 * AppLovin MAX provider that builds its ad units only after SDK initialization finishes.
 * initialize selects MAX mediation, starts the SDK, and on completion turns each placement into an
 * interstitial or reward unit in list order, stores the list as ads, then runs the given callback,
 * such as LoadAdAction to start loading. Until then the inherited methods see no units.
 */
package app.ads.mediation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.app.Activity;

import app.ads.AdPlacement;
import app.ads.AdType;
import app.ads.AdUnit;
import app.ads.InterstitialAdWrapper;
import app.ads.MaxRewardAd;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MaxAdProvider extends BaseAdProvider {

    public Activity activity;
    public List<AdPlacement> placements;

    public MaxAdProvider(Activity activity, List<AdPlacement> placements) {
        this.activity = activity;
        this.placements = placements;
    }

    public void initialize(Function0<Unit> callBack) {
        AppLovinSdk instance = AppLovinSdk.getInstance(activity);
        instance.setMediationProvider("max");
        AppLovinSdk.initializeSdk(this.activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                try {
                    ArrayList arrayList;
                    AdUnit maxRewardAd;
                    Iterator iterator = placements.iterator();
                    // Sized to the placement count, one unit per placement.
                    arrayList = new ArrayList(placements.size());
                    while (iterator.hasNext()) {
                        AdPlacement adPlacement = (AdPlacement) iterator.next();
                        AdType type = adPlacement.type;
                        if (type == AdType.INTERSTITIAL) {
                            maxRewardAd = new InterstitialAdWrapper(adPlacement.placementId, activity);
                        } else {
                            // Only a null type reaches this, as the enum has two values; the throw
                            // leaves ads unset and skips the callback.
                            if (type != AdType.REWARD) {
                                throw new Exception();
                            }
                            maxRewardAd = new MaxRewardAd(adPlacement.placementId, activity);
                        }
                        arrayList.add(maxRewardAd);
                    }

                    ads = arrayList;
                    callBack.invoke();
                } catch (Throwable thrown) {
                    // Rethrown unchanged because the listener method declares no checked
                    // exceptions.
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable, checked or not, without wrapping it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
