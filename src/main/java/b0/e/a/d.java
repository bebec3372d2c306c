/*
 * Refresh listener interface whose one method onRefresh takes and returns nothing.
 */
package b0.e.a;

public interface d {
  void onRefresh();
}
