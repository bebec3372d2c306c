/*
 * Refresh listener whose single method onRefresh takes and returns nothing.
 */
package b0.e.a;

public interface b {
  void onRefresh();
}
