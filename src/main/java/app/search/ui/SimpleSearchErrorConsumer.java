/*
 * Error handler that ignores the throwable: a failed search leaves no log or message.
 */
package app.search.ui;

import io.reactivex.functions.Consumer;

public final class SimpleSearchErrorConsumer<T> implements Consumer<Throwable> {

    public static final SimpleSearchErrorConsumer INSTANCE = new SimpleSearchErrorConsumer<>();

    @Override
    public void accept(Throwable it) {
    }
}
