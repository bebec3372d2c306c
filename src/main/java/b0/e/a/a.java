/*
 * Callback interface with one method taking no arguments, returning nothing.
 */
package b0.e.a;

public interface a {
  void a();
}
