/*
 * Stay action for the iv_back confirmation dialog; its body is empty.
 */
package com.taltarix.sliderget.view.activity

object LeaveStayAction : Function0<Unit> {
  override fun invoke() {
  }

}
