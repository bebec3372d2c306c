/*
 * Kotlin no-argument function that makes the captured provider load its ads, matching the callback
 * MaxAdProvider.initialize runs once units exist; with a null provider it only returns Unit.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ads.mediation.AdProvider;

/**
 * Callback that starts loading ads on the given provider.
 */
public final class LoadAdAction extends Lambda<Unit> implements Function0<Unit> {

    public final AdProvider provider;

    public LoadAdAction(AdProvider provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public Unit invoke() {
        AdProvider adProvider = provider;
        if (adProvider != null) {
            adProvider.loadAd();
        }
        return Unit.INSTANCE;
    }

}
