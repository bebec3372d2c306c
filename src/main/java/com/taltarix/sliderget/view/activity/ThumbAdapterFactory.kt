package com.taltarix.sliderget.view.activity

import app.ui.adapter.ActingAdapter

/**
 * Passed to lazy, so an ActingAdapter is created once, on the first getThumbAdapter call.
 */
object ThumbAdapterFactory : Function0<ActingAdapter> {
  override fun invoke(): ActingAdapter {
    return ActingAdapter()
  }
}
