/*
 * Listener for move updates with direction and flags, plus lifecycle callbacks.
 */
package b0.e.a;

public interface e {
  void onMove(int direction, boolean isTriggered, boolean swipeActionTaken);

  void onRelease();

  void onComplete();

  void onPrepare();

  void onReset();
}
