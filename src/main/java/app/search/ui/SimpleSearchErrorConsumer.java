package app.search.ui;

/**
 * Discards the error, so nothing is logged and nothing is shown.
 */
public final class SimpleSearchErrorConsumer<T> implements l0.a.t.b {

    public static final SimpleSearchErrorConsumer INSTANCE = new SimpleSearchErrorConsumer<>();

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
    }
}
