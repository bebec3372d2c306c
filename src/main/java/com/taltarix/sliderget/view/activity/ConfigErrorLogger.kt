/*
 * Error handler for configPlayer's commit; it logs a fixed message without the throwable.
 */
package com.taltarix.sliderget.view.activity

import android.util.Log
import io.reactivex.functions.Consumer

object ConfigErrorLogger : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    Log.e("ActingActivity", "configPlayer:")
  }
}
