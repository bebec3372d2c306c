/*
 * Runnable that runs one tick of the given RecordVideoTask, so that the tick can be posted to a
 * Handler.
 */
package app.listener;

public final class RecordTickRunnable implements Runnable {
    public final RecordVideoTask task;

    public RecordTickRunnable(RecordVideoTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.tick();
    }
}
