/*
 * Starts the activity's mediaPlayer once preparation finishes; the mp argument is not used, and a
 * null mediaPlayer means nothing starts.
 */
package app.ui.action

import android.media.MediaPlayer
import com.taltarix.sliderget.view.activity.LibraryMusicActivity

class MusicPreparedListener(private val activity: LibraryMusicActivity) : MediaPlayer.OnPreparedListener{
    override fun onPrepared(mp: MediaPlayer?) {
        activity.mediaPlayer?.start()
    }
}
