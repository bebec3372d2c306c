package app.album;

public final class MusicStackTraceConsumer<T> implements l0.a.t.b {
    public static final MusicStackTraceConsumer INSTANCE = new MusicStackTraceConsumer<>();

    public MusicStackTraceConsumer() {
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
