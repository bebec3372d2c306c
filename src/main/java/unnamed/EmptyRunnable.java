/*
 * RxJava Action whose run does nothing for ids 0 and 1, which are the two shared instances FIRST
 * and SECOND, and throws NullPointerException for any other id.
 */
package unnamed;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    public static final EmptyRunnable FIRST = new EmptyRunnable(0);
    public static final EmptyRunnable SECOND = new EmptyRunnable(1);
    public final int id;

    public EmptyRunnable(int i) {
        this.id = i;
    }

    @Override
    public final void run() {
        int i = this.id;
        if (i == 0) {
            return;
        }
        if (i == 1) {
            return;
        }
        throw null;
    }
}
