/*
 * Mutable holder for a slot's start and end points, progress, selection state, index and count,
 * bound to the callback passed in.
 */
package app.template.layout;

public class Slot {

    public interface Callback {
    }
    public float startX, startY;
    public float endX, endY;
    public float progress;
    public boolean selected;

    public int index;
    public int count;
    public Callback callback;
    public Slot(Callback callback) {
        this.callback = callback;
        index = -1;
        count = -1;
    }

    public static class DefaultCallback implements Callback {

    }

}
