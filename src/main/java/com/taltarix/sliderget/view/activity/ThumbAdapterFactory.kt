package com.taltarix.sliderget.view.activity

import app.slider.core.ui.adapter.ThumbAdapter

/**
 * Passed to lazy, so a ThumbAdapter is created once, on the first getThumbAdapter call.
 */
object ThumbAdapterFactory : Function0<ThumbAdapter> {
  override fun invoke(): ThumbAdapter {
    return ThumbAdapter()
  }
}
