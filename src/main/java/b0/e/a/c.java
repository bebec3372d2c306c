/*
 * Single-method callback with no arguments and no return value, invoked as a().
 */
package b0.e.a;

public interface c {
  void a();
}
