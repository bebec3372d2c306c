package app.ui.adapter;

/**
 * The consumer holds no state, so one shared instance serves every caller.
 */
public final class ErrorConsumer<T> implements l0.a.t.b {

    public static final ErrorConsumer INSTANCE;

    @Override
    public final void accept(Object error) {
        // Errors are ignored.
    }

    static {
        INSTANCE = new ErrorConsumer();
    }
}
