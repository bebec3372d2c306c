/*
 * Shared RxJava value consumer that does nothing; CutoutActivity's save stream emits no values.
 */
package com.taltarix.sliderget.view.activity;

import io.reactivex.functions.Consumer;

public final class NoOpStringConsumer<T> implements Consumer {
    public static final NoOpStringConsumer INSTANCE = new NoOpStringConsumer();

    @Override
    public final void accept(Object value) {
    }
}
