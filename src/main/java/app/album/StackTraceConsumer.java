package app.album;

public final class StackTraceConsumer<T> implements l0.a.t.b {
    public static final StackTraceConsumer INSTANCE = new StackTraceConsumer<>();

    public StackTraceConsumer() {
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
