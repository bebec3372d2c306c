/*
 * Swallows every Throwable; the shared INSTANCE serves as an onError handler, so failed streams
 * end quietly.
 */
package app.ui.adapter;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {

    public static final ErrorConsumer INSTANCE;

    @Override
    public final void accept(Throwable error) {
        // Errors are ignored.
    }

    static {
        INSTANCE = new ErrorConsumer();
    }
}
