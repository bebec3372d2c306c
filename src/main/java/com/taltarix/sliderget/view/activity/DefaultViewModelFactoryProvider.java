/*
 * Supplies the wrapped activity's default ViewModel factory on demand. invoke reads
 * getDefaultViewModelProviderFactory on each call, so HomeActivity's ViewModelLazy fetches the
 * factory only when the ViewModel is first requested.
 */
package com.taltarix.sliderget.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity $receiver;

    public DefaultViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.$receiver = activity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = this.$receiver.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }
}
