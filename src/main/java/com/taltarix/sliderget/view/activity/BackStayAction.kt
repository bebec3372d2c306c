/*
 * Stay action for the back-press confirmation dialog; its body is empty.
 */
package com.taltarix.sliderget.view.activity

object BackStayAction : Function0<Unit> {
  override fun invoke() {
  }
}
