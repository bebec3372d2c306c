/*
 * Shared consumer that casts the value to a path string and otherwise does nothing, for
 * subscriptions whose result is not needed.
 */
package app.listener;

import io.reactivex.functions.Consumer;

public final class NoOpConsumer<T> implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer<>();

    public NoOpConsumer() {
    }

    @Override
    public void accept(Object t) {
        String path = (String) t;
    }
}
