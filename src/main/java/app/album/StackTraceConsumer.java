/*
 * Prints the stack trace of the Throwable passed to it, through one shared instance.
 */
package app.album;

public final class StackTraceConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final StackTraceConsumer INSTANCE = new StackTraceConsumer<>();

    public StackTraceConsumer() {
    }

    @Override
    public void accept(Throwable o) {
        o.printStackTrace();
    }
}
