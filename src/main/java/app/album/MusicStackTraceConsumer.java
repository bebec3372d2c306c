/*
 * Acts as the error handler for MusicViewModel.loadMusic, printing the failure's stack trace and
 * otherwise ignoring it.
 */
package app.album;

public final class MusicStackTraceConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final MusicStackTraceConsumer INSTANCE = new MusicStackTraceConsumer<>();

    public MusicStackTraceConsumer() {
    }

    @Override
    public void accept(Throwable o) {
        o.printStackTrace();
    }
}
