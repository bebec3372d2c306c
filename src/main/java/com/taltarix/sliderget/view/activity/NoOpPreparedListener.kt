/*
 * Prepared callback for chosen music that does nothing, so preparing never starts playback.
 */
package com.taltarix.sliderget.view.activity

import android.media.MediaPlayer

object NoOpPreparedListener : MediaPlayer.OnPreparedListener {
  override fun onPrepared(player: MediaPlayer?) {}

}
