/*
 * Shared RxJava error consumer that accepts any Throwable and does nothing with it.
 */
package app.listener;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    // Errors are deliberately ignored.
    @Override
    public void accept(Throwable th) {
    }
}
