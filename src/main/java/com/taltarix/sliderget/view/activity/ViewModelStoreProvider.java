/*
 * Hands ViewModelLazy the wrapped activity's ViewModelStore on demand. invoke looks it up on each
 * call, so the ViewModel created for HomeActivity lives in that activity's store.
 */
package com.taltarix.sliderget.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity $receiver;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.$receiver = activity;
    }

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.$receiver.getViewModelStore();
        return viewModelStore;
    }
}
